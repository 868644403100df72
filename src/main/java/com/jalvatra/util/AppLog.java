/*
 * Static facade whose level methods write to android.util.Log first and then hand the same text to
 * store, which builds a line only when a storage is set. store reads the storage field once into a
 * local, so setStorage may swap or clear it between lines without one line going to two targets.
 * The throwable-only variants log an empty message.
 */
package com.jalvatra.util;

import android.util.Log;

import com.jalvatra.storage.LogStorage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The application's logger: every line goes to the Android log under the tag "Vippie", the tag
 * that LogCollector gathers, and to the log storage once one is set.
 */
public final class AppLog {
	public static final String TAG = "Vippie";

	/**
	 * Stays null until setStorage runs, so lines logged before that reach only the Android log.
	 */
	private static LogStorage storage;

	private AppLog() {
	}

	public static void setStorage(LogStorage logStorage) {
		storage = logStorage;
	}

	public static LogStorage getStorage() {
		return storage;
	}

	/**
	 * Writes the line as logcat's "time" format shows it, the stack trace after it.
	 */
	private static void store(char level, String message, Throwable throwable) {
		LogStorage target = storage;
		if (target != null) {
			// A new formatter is made for each line, so no SimpleDateFormat is shared across
			// threads; the pattern carries no year.
			String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date());
			// The stack trace follows a newline inside the same string, so one write call holds
			// the whole entry.
			target.write(time + " " + level + "/" + TAG + ": " + message
					+ (throwable == null ? "" : "\n" + Log.getStackTraceString(throwable)));
		}
	}

	public static void verbose(String message) {
		Log.v(TAG, message);
		store('V', message, null);
	}

	public static void verbose(Throwable throwable) {
		Log.v(TAG, "", throwable);
		store('V', "", throwable);
	}

	public static void debug(String message) {
		Log.d(TAG, message);
		store('D', message, null);
	}

	public static void debug(String message, Throwable throwable) {
		Log.d(TAG, message, throwable);
		store('D', message, throwable);
	}

	public static void debug(Throwable throwable) {
		Log.d(TAG, "", throwable);
		store('D', "", throwable);
	}

	public static void info(String message) {
		Log.i(TAG, message);
		store('I', message, null);
	}

	public static void info(String message, Throwable throwable) {
		Log.i(TAG, message, throwable);
		store('I', message, throwable);
	}

	public static void info(Throwable throwable) {
		Log.i(TAG, "", throwable);
		store('I', "", throwable);
	}

	public static void warn(String message) {
		Log.w(TAG, message);
		store('W', message, null);
	}

	public static void warn(Throwable throwable) {
		// Log.w gets the throwable alone here, while store still records an empty message with the
		// trace.
		Log.w(TAG, throwable);
		store('W', "", throwable);
	}

	public static void error(String message) {
		Log.e(TAG, message);
		store('E', message, null);
	}

	public static void error(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
		store('E', message, throwable);
	}

	public static void error(Throwable throwable) {
		Log.e(TAG, "", throwable);
		store('E', "", throwable);
	}
}
