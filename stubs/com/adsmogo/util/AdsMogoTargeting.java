/* Stand-in for the AdsMogo mediation SDK, which no registry serves: the app sets no targeting, so each value is empty. */
package com.adsmogo.util;

public class AdsMogoTargeting {
	public static String getAppName() {
		return null;
	}

	public static String getKeywords() {
		return null;
	}

	public static String getBirthday() {
		return null;
	}

	public static String getPostalCode() {
		return null;
	}
}
