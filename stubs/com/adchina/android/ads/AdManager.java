/* Stand-in for the AdChina ad SDK, which no registry serves: the settings AdChinaAdapter hands it, kept as given. */
package com.adchina.android.ads;

import android.location.LocationManager;

public class AdManager {
	static boolean videoPlayer, animation, debugMode, logMode, logShow;
	static int refreshInterval, adWindowBackgroundColor, adWindowBackgroundOpacity, fullScreenTimerTextColor;
	static String appName, contentTargeting, birthday, postalCode, telephoneNumber, fullScreenAdspaceId;
	static LocationManager locationManager;

	public static void setmVideoPlayer(boolean value) { videoPlayer = value; }
	public static void setAnimation(boolean value) { animation = value; }
	public static void setLocationManager(LocationManager value) { locationManager = value; }
	public static void setDebugMode(boolean value) { debugMode = value; }
	public static void setLogMode(boolean value) { logMode = value; }
	public static void setRefershinterval(int value) { refreshInterval = value; }
	public static void setmLogShow(boolean value) { logShow = value; }
	public static void setAppName(String value) { appName = value; }
	public static void setContentTargeting(String value) { contentTargeting = value; }
	public static void setBirthday(String value) { birthday = value; }
	public static void setPostalCode(String value) { postalCode = value; }
	public static void setTelephoneNumber(String value) { telephoneNumber = value; }
	public static void setFullScreenAdspaceId(String value) { fullScreenAdspaceId = value; }
	public static void setAdWindowBackgroundColor(int value) { adWindowBackgroundColor = value; }
	public static void setAdWindowBackgroundOpacity(int value) { adWindowBackgroundOpacity = value; }
	public static void setFullScreenTimerTextColor(int value) { fullScreenTimerTextColor = value; }
}
