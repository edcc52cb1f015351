package com.baidu.platform.comapi;

import android.content.Context;

/** Java side of the map engine; the native engine is not part of this project. */
public class Engine {
	public static boolean sInitialised = false;
	private boolean mRunning = false;

	public boolean init(Context context) {
		return sInitialised = true;
	}

	/**
	 * Fails until some Engine's init has run, because sInitialised is static and shared.
	 */
	public boolean start() {
		return mRunning = sInitialised;
	}

	/**
	 * A second stop returns false.
	 */
	public boolean stop() {
		boolean wasRunning = mRunning;
		mRunning = false;
		return wasRunning;
	}
}
