/*
 * Asks a licence server whether the stored key is allowed. init stores the key and app details in
 * static fields, check sends them as query parameters from a background thread, and the listener
 * hears one Result per check. destroy clears everything, so init must run again before the next
 * check.
 */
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
	private static Listener sListener = null;

	public static void init(Context context, String key, String appName, String fingerprint) {
		sContext = context;
		sKey = key;
		sAppName = appName;
		sFingerprint = fingerprint;
	}

	public static void setPermissionCheckResultListener(Listener listener) {
		sListener = listener;
	}

	/** Starts the check on a new thread; false before init. */
	public static boolean check() {
		// Also false after destroy, which resets the context to null.
		if (sContext == null) {
			return false;
		}
		String url = Uri.parse(System.getProperty("mapapi.permission.url", "")).buildUpon()
				.appendQueryParameter("key", sKey)
				.appendQueryParameter("package", sContext.getPackageName())
				.appendQueryParameter("app", sAppName)
				.appendQueryParameter("fingerprint", sFingerprint).toString();
		new Thread(() -> {
			Result result = new Result();
			try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
				// The \A delimiter makes next() return the whole body; a missing or non-integer
				// status throws JSONException.
				JSONObject answer = new JSONObject(in.useDelimiter("\\A").next());
				result.status = answer.getInt("status");
				// For example, status 1 gives error -1, while uid, appId and message become ""
				// when absent.
				result.error = result.status == 0 ? 0 : -1;
				result.uid = answer.optString("uid");
				result.appId = answer.optString("appid");
				result.message = answer.optString("message");
			} catch (IOException e) {
				// A failed request leaves uid, appId and message null.
				result.error = result.status = -200;
			} catch (JSONException | RuntimeException e) {
				result.error = result.status = -300;
			}
			// Read once so that a destroy between the null test and the call cannot null the
			// reference; the callback runs on the check thread, not the caller's.
			Listener listener = sListener;
			if (listener != null) {
				listener.onGetPermissionCheckResult(result);
			}
		}).start();
		// True means only that the thread started.
		return true;
	}

	public static void destroy() {
		init(null, null, null, null);
		sListener = null;
	}

	/** error: 0 granted, -1 refused, -200 no answer, -300 unreadable. */
	public static class Result {
		public int error;
		public int status;
		public String uid;
		public String appId;
		public String message;
	}

	public interface Listener {
		void onGetPermissionCheckResult(Result result);
	}
}
