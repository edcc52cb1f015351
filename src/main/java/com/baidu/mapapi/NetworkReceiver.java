/*
 * Turns connectivity broadcasts into engine message 2010, posted only when the connected state
 * flips. The last seen state lives in a static field shared by every instance, seeded by init and
 * cleared by reset.
 */
package com.baidu.mapapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Posts engine message 2010 when the network comes (arg2 1) or goes (arg2 0). */
class NetworkReceiver extends BroadcastReceiver {
	private static boolean sConnected = false;

	void init(Context context) {
		sConnected = connected(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean connected = connected(context);
		if (connected != sConnected) {
			sConnected = connected;
			com.baidu.platform.comjni.engine.a.a(2010, 0, connected ? 1 : 0);
		}
	}

	static void reset() {
		sConnected = false;
	}

	/**
	 * No active network counts as disconnected.
	 */
	private static boolean connected(Context context) {
		NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
