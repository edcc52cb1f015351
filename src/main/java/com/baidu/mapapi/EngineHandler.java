package com.baidu.mapapi;

import android.os.Handler;
import android.os.Message;

/** Hands each engine message to the manager. */
class EngineHandler extends Handler {
	private final BMapManager mManager;

	/**
	 * The no-argument Handler binds to the creating thread's looper, so the manager handles
	 * messages there.
	 */
	EngineHandler(BMapManager manager) {
		mManager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		mManager.handleEngineMessage(msg);
	}
}
