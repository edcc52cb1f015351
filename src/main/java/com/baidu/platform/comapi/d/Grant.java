package com.baidu.platform.comapi.d;

/** Keeps what a granted key check returned. */
public class Grant {
	/**
	 * Both stay null until set; set(null, null) clears them.
	 */
	static String sUid = null;
	static String sAppId = null;

	public static void set(String uid, String appId) {
		sUid = uid;
		sAppId = appId;
	}
}
