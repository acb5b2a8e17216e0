/*
 * Requests one AdChina ad on behalf of the mediation framework. handle() resolves the host
 * activity and config center through weak references, starts the timeout timer and sets the global
 * AdManager targeting options. It then either starts a full-screen ad through AdEngine or adds a
 * banner AdView to the host, depending on the ad type. The SDK callbacks all end in sendResult,
 * sendReadyed or sendCloseed. Each of these calls shoutdownTimer first and does nothing more once
 * the activity is null or finishing. For a full-screen ad, onReceiveFullScreenAd marks the adapter
 * ready, and showInterstitialAd displays the ad later.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adchina.android.ads.AdBannerListener;
import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdFsListener;
import com.adchina.android.ads.AdManager;
import com.adchina.android.ads.AdVideoListener;
import com.adchina.android.ads.views.AdView;
import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoTargeting;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;

public class AdChinaAdapter extends AdsMogoAdapter implements AdBannerListener,
		AdFsListener, AdVideoListener {

	private AdView adView;
	private Activity activity;
	/**
	 * Starts true and is set true again when a banner is created. onRefreshAd reports only while
	 * it is true and then clears it, so only the first refresh callback after creation sends a
	 * success.
	 */
	private boolean flag = true;
	private AdsMogoConfigCenter configCenter;
	private AdsMogoConfigInterface adsMogoConfigInterface;

	public AdChinaAdapter(AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.i("AdsMOGO SDK", "start AdChinaAdapter");
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "adchian handle");
		// If any link in this chain is null (interface, activity reference, activity or config
		// center), handle returns without reporting anything, before the timer is started.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference
				.get();
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> activityReference = adsMogoConfigInterface
					.getActivityReference();
			if (activityReference != null) {
			activity = activityReference.get();
			if (activity != null) {
				configCenter = adsMogoConfigInterface
						.getAdsMogoConfigCenter();
				if (configCenter != null) {
					// The timer starts before SDK setup, so a request that never calls back still
					// ends through requestTimeOut.
					startTimer();
					try {
						AdManager.setmVideoPlayer(false);
						AdManager.setAnimation(true);
						AdManager
								.setLocationManager((LocationManager) activity
										.getSystemService(Context.LOCATION_SERVICE));
						AdManager.setDebugMode(false);
						AdManager.setLogMode(false);
						AdManager.setRefershinterval(-1);
						AdManager.setmLogShow(true);
						// Each targeting value is passed to AdManager only when it is non-empty;
						// TextUtils.isEmpty also treats null as empty.
						String appName = AdsMogoTargeting.getAppName();
						if (!TextUtils.isEmpty(appName)) {
							AdManager.setAppName(appName);
						}
						String keywords = AdsMogoTargeting.getKeywords();
						if (!TextUtils.isEmpty(keywords)) {
							AdManager
									.setContentTargeting(keywords);
						}
						String birthday = AdsMogoTargeting.getBirthday();
						if (!TextUtils
								.isEmpty(birthday)) {
							AdManager.setBirthday(birthday);
						}
						String postalCode = AdsMogoTargeting.getPostalCode();
						if (!TextUtils.isEmpty(postalCode)) {
							AdManager.setPostalCode(postalCode);
						}
						TelephonyManager tm = (TelephonyManager) activity
								.getSystemService(Context.TELEPHONY_SERVICE);
						// getLine1Number can return null or an empty string, and both are skipped.
						String phone = tm.getLine1Number();
						if (!TextUtils.isEmpty(phone)) {
							AdManager.setTelephoneNumber(phone);
						}
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "adhcina err :" + e);
						sendResult(flag, null);
						return;
					}

					try {
						// Ad type 128 takes the full-screen path and type 2 takes the banner path;
						// any other type is reported as a failure at once.
						if (configCenter.getAdType() == 128) {
							AdManager
									.setFullScreenAdspaceId(getRation().key);
							AdManager
									.setAdWindowBackgroundColor(0x666666);
							AdManager
									.setAdWindowBackgroundOpacity(170);
							AdManager
									.setFullScreenTimerTextColor(Color.WHITE);
							AdEngine adEngine = AdEngine
									.initAdEngine(activity);
							adEngine.setAdFsListener(this);
							adEngine.startFullScreenAd(false);
						} else if (configCenter.getAdType() == 2) {
							// The banner is wrap-content, centered in its parent and added to the
							// host before start(), so the view already exists when the listener
							// callbacks report it.
							adView = new AdView(activity,
									getRation().key, true, false);
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
									RelativeLayout.TRUE);
							adsMogoConfigInterface.addMogoView(adView,
									layoutParams);
							flag = true;
							adView.setAdBannerListener(this);
							adView.start();
						} else {
							L.e("AdsMOGO SDK", "nonsupport type");
							sendResult(false, null);
						}
					} catch (IllegalArgumentException e) {
						// adView is still null here if the exception came from the full-screen
						// branch or came before the banner was constructed.
						sendResult(false, adView);
						L.e("AdsMOGO SDK", "adchina err :" + e);
					}
				}
			}
			}
		}
	}

	@Override
	public void onClickBanner(AdView view) {
	}

	@Override
	public void finish() {
	}

	@Override
	public boolean OnRecvSms(AdView adView, String sms) {
		return false;
	}

	@Override
	public void onFailedToPlayVideoAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToPlayVideoAd");
		sendResult(false, adView);
	}

	@Override
	public void onFailedToReceiveAd(AdView view) {
		L.d("AdsMOGO SDK", "AdChina onFailedToReceiveAd");
		AdEngine.getAdEngine();
		sendResult(false, adView);
		view.destroyDrawingCache();
	}

	@Override
	public void onFailedToRefreshAd(AdView view) {
		sendResult(false, view);
	}

	@Override
	public void onFailedToReceiveVideoAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToReceiveVideoAd");
		AdEngine.getAdEngine();
		// Video failures that arrive while the activity is finishing are dropped. Otherwise the
		// failure is reported and the banner reference is cleared.
		if (activity.isFinishing()) {
			return;
		}
		sendResult(false, adView);
		adView.destroyDrawingCache();
		adView = null;
	}

	@Override
	public void onPlayVideoAd() {

	}

	@Override
	public void onReceiveAd(AdView adView) {
		L.d("AdsMOGO SDK", "AdChina BannerAd success");
		AdEngine.getAdEngine();
		if (activity.isFinishing()) {
			return;
		}
		sendResult(true, adView);
	}

	@Override
	public void onReceiveVideoAd() {

	}

	@Override
	public void onRefreshAd(AdView view) {
		if (flag) {
			L.d("AdsMOGO SDK", "AdChina onRefreshAd");
			flag = false;
			AdEngine.getAdEngine();
			if (activity.isFinishing()) {
				return;
			}
			// Sends a success with the refreshed view, once per creation because flag was cleared
			// above.
			sendResult(true, view);
		}
	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK", "AdChina Finished");
		// Drops the banner and the core listener, so any SDK callback that arrives later finds no
		// listener in sendResult and reports nothing.
		if (adView != null) {
			adView = null;
		}
		adsMogoCoreListener = null;
	}

	@Override
	public void onDisplayFullScreenAd() {
		L.i("AdsMOGO SDK", "adchina onDisplayFullScreenAd");
		// A full-screen ad that has been displayed counts as a success with no view attached.
		sendResult(true, null);
	}

	@Override
	public void onEndFullScreenLandpage() {

	}

	@Override
	public void onFailedToReceiveFullScreenAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToReceiveFullScreenAd");
		AdEngine.getAdEngine();
		if (activity.isFinishing()) {
			return;
		}
		sendResult(false, null);
	}

	@Override
	public void onReceiveFullScreenAd() {
		L.d("AdsMOGO SDK", "AdChina FullScreenAd onReceiveFullScreenAd");
		sendReadyed();
	}

	@Override
	public void onStartFullScreenLandPage() {
	}

	/**
	 * Reports at most once, because adsMogoCoreListener is nulled after use and a later call from
	 * timeout or another callback finds it null. On success, sendCloseed runs before
	 * requestAdSuccess.
	 */
	private void sendResult(boolean isSucceed, ViewGroup viewGroup) {
		shoutdownTimer();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener != null) {
			if (!isSucceed) {
				adsMogoCoreListener.requestAdFail(viewGroup);
			} else {
				sendCloseed();
				adsMogoCoreListener.requestAdSuccess(viewGroup, 21);
			}
			adsMogoCoreListener = null;
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "AdChina Time out");
		// After a timeout has reported failure, any late SDK callback no longer reaches a
		// listener.
		sendResult(false, adView);
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		L.d("AdsMOGO SDK", "AdChina FullScreenAd success");
		// The timer is restarted for the show step. showFullScreenAd uses the engine that handle
		// initialized.
		startTimer();		
		if (activity.isFinishing()) {
			return;
		}
		AdEngine.getAdEngine().showFullScreenAd(null);
	}

	private void sendCloseed() {
		shoutdownTimer();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		if (null != adsMogoInterstitialCloseedListener) {
			adsMogoInterstitialCloseedListener.onInterstitialCloseed();
		}
		// The closed listener is cleared even when it was already null, so onInterstitialCloseed
		// fires at most once.
		adsMogoInterstitialCloseedListener = null;
	}

	private void sendReadyed() {
		shoutdownTimer();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		setReadyed(true);
		if (adsMogoReadyCoreListener != null) {
			// A ration without a name is reported under a fixed fallback label.
			String adNetName = getRation().name;
			adsMogoReadyCoreListener
					.onReadyed(TextUtils.isEmpty(adNetName) ? "补余" 
							: adNetName);
		}
		adsMogoReadyCoreListener = null;
	}
}
