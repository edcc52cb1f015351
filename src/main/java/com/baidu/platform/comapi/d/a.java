package com.baidu.platform.comapi.d;

import android.content.Context;

/** Keeps the application context for the engine. */
public class a {
	static Context sContext = null;

	public static void a(Context context) {
		sContext = context;
	}
}
