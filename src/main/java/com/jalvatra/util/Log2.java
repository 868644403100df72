package com.jalvatra.util;

import android.util.Log;

/**
 * The application's logger: every line goes to the Android log under the tag "Vippie", the tag
 * that LogCollector gathers.
 */
public final class Log2 {
	public static final String TAG = "Vippie";

	private Log2() {
	}

	public static void verbose(String message) {
		Log.v(TAG, message);
	}

	public static void verbose(Throwable throwable) {
		Log.v(TAG, "", throwable);
	}

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void debug(String message, Throwable throwable) {
		Log.d(TAG, message, throwable);
	}

	public static void debug(Throwable throwable) {
		Log.d(TAG, "", throwable);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void info(String message, Throwable throwable) {
		Log.i(TAG, message, throwable);
	}

	public static void info(Throwable throwable) {
		Log.i(TAG, "", throwable);
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void warn(Throwable throwable) {
		Log.w(TAG, throwable);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}

	public static void error(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}

	public static void error(Throwable throwable) {
		Log.e(TAG, "", throwable);
	}
}
