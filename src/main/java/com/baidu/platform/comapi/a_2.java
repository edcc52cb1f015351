package com.baidu.platform.comapi;

import android.content.Context;

/** Java side of the map engine; the native engine is not part of this project. */
public class a_2 {
	/** Whether the engine is initialised. */
	public static boolean a_3 = false;
	private boolean mRunning = false;

	public boolean a(Context context) {
		return a_3 = true;
	}

	/** Starts the engine once initialised. */
	public boolean a() {
		return mRunning = a_3;
	}

	/** Stops the engine; true when it was running. */
	public boolean b() {
		boolean wasRunning = mRunning;
		mRunning = false;
		return wasRunning;
	}
}
