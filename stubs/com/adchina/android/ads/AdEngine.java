/*
 * Stand-in for the AdChina ad SDK, which no registry serves: one shared engine that "loads" a
 * full-screen ad and answers later on the main looper, as a network would. Nothing is fetched; an
 * empty ad space id fails to load.
 */
package com.adchina.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

public class AdEngine {
	private static AdEngine adEngine;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdFsListener adFsListener;

	public static AdEngine initAdEngine(Activity activity) {
		adEngine = new AdEngine();
		return adEngine;
	}

	public static AdEngine getAdEngine() {
		return adEngine;
	}

	public void setAdFsListener(AdFsListener adFsListener) {
		this.adFsListener = adFsListener;
	}

	public void startFullScreenAd(boolean show) {
		final AdFsListener listener = adFsListener;
		final boolean loaded = !TextUtils.isEmpty(AdManager.fullScreenAdspaceId);
		handler.post(new Runnable() {
			public void run() {
				if (loaded) {
					listener.onReceiveFullScreenAd();
				} else {
					listener.onFailedToReceiveFullScreenAd();
				}
			}
		});
	}

	public void showFullScreenAd(ViewGroup parent) {
		final AdFsListener listener = adFsListener;
		handler.post(new Runnable() {
			public void run() {
				listener.onDisplayFullScreenAd();
			}
		});
	}
}
