/*
 * Provides level-named static logging methods shaped like android.util.Log's, which callers such
 * as Utils use for error reports. Every body discards its arguments, and DEBUG is a constant
 * false.
 */
package com.k3k.lib.base;

/* Logging is disabled; all methods are no-ops. */
public class ZyLog {

	public static final boolean DEBUG = false;

	public static void v(String TAG, String msg) {
	}

	public static void v(String TAG, String msg, Throwable throwable) {
	}

	public static void i(String TAG, String msg) {
	}

	public static void i(String TAG, String msg, Throwable throwable) {
	}

	public static void d(String TAG, String msg) {
	}

	public static void d(String TAG, String msg, Throwable throwable) {
	}

	public static void w(String TAG, String msg) {
	}

	public static void w(String TAG, String msg, Throwable throwable) {
	}

	public static void e(String TAG, String msg) {
	}

	public static void e(String TAG, String msg, Throwable throwable) {
	}
}
