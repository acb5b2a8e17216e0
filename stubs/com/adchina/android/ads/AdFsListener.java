/* Stand-in for the AdChina ad SDK, which no registry serves: the full-screen callbacks AdChinaAdapter overrides. */
package com.adchina.android.ads;

public interface AdFsListener {
	void onDisplayFullScreenAd();

	void onEndFullScreenLandpage();

	void onFailedToReceiveFullScreenAd();

	void onReceiveFullScreenAd();

	void onStartFullScreenLandPage();
}
