/*
 * Stand-in for the AdChina ad SDK, which no registry serves: a banner view that shows a plain
 * placeholder (a solid bar with the word AD) and answers later on the main looper, as a network
 * would. Nothing is fetched; an empty ad space id fails to load. The two flags are not used here.
 */
package com.adchina.android.ads.views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adchina.android.ads.AdBannerListener;

public class AdView extends FrameLayout {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String adSpaceId;
	private AdBannerListener adBannerListener;

	public AdView(Activity activity, String adSpaceId, boolean flag1, boolean flag2) {
		super(activity);
		this.adSpaceId = adSpaceId;
	}

	public void setAdBannerListener(AdBannerListener adBannerListener) {
		this.adBannerListener = adBannerListener;
	}

	public void start() {
		final AdBannerListener listener = adBannerListener;
		if (TextUtils.isEmpty(adSpaceId)) {
			handler.post(new Runnable() {
				public void run() {
					listener.onFailedToReceiveAd(AdView.this);
				}
			});
			return;
		}
		TextView banner = new TextView(getContext());
		banner.setText("AD");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(0xFFC0392B);
		float density = getResources().getDisplayMetrics().density;
		addView(banner, new LayoutParams((int) (240 * density), (int) (40 * density)));
		handler.post(new Runnable() {
			public void run() {
				listener.onReceiveAd(AdView.this);
			}
		});
	}
}
