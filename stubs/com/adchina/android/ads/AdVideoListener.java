/* Stand-in for the AdChina ad SDK, which no registry serves: the video callbacks AdChinaAdapter overrides. */
package com.adchina.android.ads;

public interface AdVideoListener {
	void onFailedToPlayVideoAd();

	void onFailedToReceiveVideoAd();

	void onPlayVideoAd();

	void onReceiveVideoAd();
}
