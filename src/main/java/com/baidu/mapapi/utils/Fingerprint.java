/*
 * Returns the signing certificate's SHA-1 as lowercase hex, taken from the first signature, or ""
 * on any failure.
 */
package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import java.math.BigInteger;
import java.security.MessageDigest;

/** Hex SHA-1 of the app's signing certificate, "" when it has none. */
public class Fingerprint {
	public static String of(Context context) {
		try {
			byte[] certificate = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
			// Signum 1 keeps the digest positive, and %040x pads to 40 digits so leading zero
			// bytes survive.
			return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(certificate)));
		} catch (Exception e) {
			return "";
		}
	}
}
