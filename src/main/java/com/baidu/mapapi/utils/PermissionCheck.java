package com.baidu.mapapi.utils;

import android.content.Context;
import android.net.Uri;
import java.io.IOException;
import java.net.URL;
import java.util.Scanner;
import org.json.JSONException;
import org.json.JSONObject;

/** Checks the key with the licence server at the system property mapapi.permission.url. */
public class PermissionCheck {
	private static Context sContext = null;
	private static String sKey = null;
	private static String sAppName = null;
	private static String sFingerprint = null;
	private static b sListener = null;

	public static void init(Context context, String key, String appName, String fingerprint) {
		sContext = context;
		sKey = key;
		sAppName = appName;
		sFingerprint = fingerprint;
	}

	public static void setPermissionCheckResultListener(b listener) {
		sListener = listener;
	}

	/** Starts the check on a new thread; false before init. */
	public static boolean check() {
		if (sContext == null) {
			return false;
		}
		final String url = Uri.parse(System.getProperty("mapapi.permission.url", "")).buildUpon()
				.appendQueryParameter("key", sKey)
				.appendQueryParameter("package", sContext.getPackageName())
				.appendQueryParameter("app", sAppName)
				.appendQueryParameter("fingerprint", sFingerprint).toString();
		new Thread(() -> {
			a result = new a();
			try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
				JSONObject answer = new JSONObject(in.useDelimiter("\\A").next());
				result.b = answer.getInt("status");
				result.a = result.b == 0 ? 0 : -1;
				result.c = answer.optString("uid");
				result.d = answer.optString("appid");
				result.e = answer.optString("message");
			} catch (IOException e) {
				result.a = result.b = -200;
			} catch (JSONException | RuntimeException e) {
				result.a = result.b = -300;
			}
			b listener = sListener;
			if (listener != null) {
				listener.onGetPermissionCheckResult(result);
			}
		}).start();
		return true;
	}

	public static void destroy() {
		init(null, null, null, null);
		sListener = null;
	}

	/** a: 0 granted, -1 refused, -200 no answer, -300 unreadable; b: status; c: uid; d: appid; e: message. */
	public static class a {
		public int a;
		public int b;
		public String c;
		public String d;
		public String e;
	}

	public interface b {
		void onGetPermissionCheckResult(a result);
	}
}
