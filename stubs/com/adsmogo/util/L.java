/* Stand-in for the AdsMogo mediation SDK, which no registry serves: its log, written to android.util.Log. */
package com.adsmogo.util;

import android.util.Log;

public class L {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
