package com.baidu.platform.comapi.d;

import android.content.Context;

/** Keeps the application context for the engine. */
public class AppContext {
	/**
	 * Package-private, so only this package reads it; set(null) clears it.
	 */
	static Context sContext = null;

	public static void set(Context context) {
		sContext = context;
	}
}
