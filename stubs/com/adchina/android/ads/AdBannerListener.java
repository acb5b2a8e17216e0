/* Stand-in for the AdChina ad SDK, which no registry serves: the banner callbacks AdChinaAdapter overrides. */
package com.adchina.android.ads;

import com.adchina.android.ads.views.AdView;

public interface AdBannerListener {
	void onClickBanner(AdView view);

	boolean OnRecvSms(AdView adView, String sms);

	void onFailedToReceiveAd(AdView view);

	void onFailedToRefreshAd(AdView view);

	void onReceiveAd(AdView adView);

	void onRefreshAd(AdView view);
}
