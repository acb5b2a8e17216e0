/*
 * Drives AdChinaAdapter inside the launched MainActivity and records each listener callback as a
 * short string in reports, so each test compares the whole sequence at once. The adapter helper
 * builds a fresh config whose activity and view host point at the activity and its adsMogoView
 * slot. It also attaches listeners that append "success <view> <code>", "fail <view>", "closed"
 * and "ready <name>". Answers arrive on the main looper, so tests idle it before checking what was
 * reported.
 */
package com.adsmogo.adapters.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adchina.android.ads.views.AdView;
import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import zsz.com.voice.MainActivity;
import zsz.com.voice.R;

/** AdChinaAdapter in the launched app, on the stand-ins for its two SDKs. */
@RunWith(RobolectricTestRunner.class)
public class AdChinaAdapterTest {
	/**
	 * Callbacks in order of arrival; assertReports compares the list whole, so an extra or
	 * repeated callback fails the test.
	 */
	private final List<String> reports = new ArrayList<String>();
	private Activity activity;
	/**
	 * The layout's adsMogoView slot; every config built by adapter adds its views here, after the
	 * banner the app places there itself at launch.
	 */
	private RelativeLayout adSlot;
	/** Held here because the adapter keeps only a weak reference to it. */
	private AdsMogoConfigInterface config;

	@Before
	public void launch() {
		// Starts MainActivity from the launcher intent and runs it to resumed with setup(), as the
		// app opens on a device.
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		adSlot = (RelativeLayout) activity.findViewById(R.id.adsMogoView);
	}

	@Test
	public void bannerShowsCentredInTheAppsAdSlotAndReportsSuccess() {
		// Lets the app's own slot finish its pending banner request before the slot is inspected.
		ShadowLooper.idleMainLooper();
		assertEquals(1, adSlot.getChildCount());
		AdView banner = (AdView) adSlot.getChildAt(0);
		assertEquals("AD", ((TextView) banner.getChildAt(0)).getText().toString());
		// Centred means equal margins, so left * 2 + width equals the slot width; for example, a
		// 240-wide banner in a 320-wide slot must sit at left 40.
		assertEquals(adSlot.getWidth(), banner.getLeft() * 2 + banner.getWidth());

		// A second banner request through a new adapter; the test expects "closed" to be reported
		// before requestAdSuccess, with code 21.
		adapter(2, "banner", "AdChina").handle();
		ShadowLooper.idleMainLooper();
		assertReports("closed", "success AdView 21");
	}

	@Test
	public void failedBannerReportsFailureOnceAndNothingAfter() {
		// An empty key is expected to make the banner request fail once the looper runs.
		AdChinaAdapter adapter = adapter(2, "", "AdChina");
		adapter.handle();
		ShadowLooper.idleMainLooper();
		AdView banner = lastBanner();
		// A late receive and refresh on the failed banner must add nothing, leaving only the
		// single failure.
		adapter.onReceiveAd(banner);
		adapter.onRefreshAd(banner);
		assertReports("fail AdView");
	}

	@Test
	public void onlyTheFirstRefreshIsReported() {
		AdChinaAdapter adapter = adapter(2, "banner", "AdChina");
		adapter.handle();
		// No idle first, so this direct refresh is the first answer; replacing the listener does
		// not reopen reporting, and the second refresh adds nothing.
		adapter.onRefreshAd(lastBanner());
		adapter.setAdsMogoCoreListener(listener());
		adapter.onRefreshAd(lastBanner());
		assertReports("closed", "success AdView 21");
	}

	@Test
	public void timeOutReportsFailure() {
		AdChinaAdapter adapter = adapter(2, "banner", "AdChina");
		adapter.handle();
		// Called directly instead of waiting for the timer; after idling, only the failure is
		// expected.
		adapter.requestTimeOut();
		ShadowLooper.idleMainLooper();
		assertReports("fail AdView");
	}

	@Test
	public void unsupportedAdTypeReportsFailureWithoutAView() {
		// Type 4 is neither banner (2) nor full screen (128); the failure is expected at once,
		// with no idle, and with no view.
		adapter(4, "banner", "AdChina").handle();
		assertReports("fail null");
	}

	@Test
	public void fullScreenAdGetsReadyThenShowsAndCloses() {
		AdChinaAdapter adapter = adapter(128, "fullscreen", "AdChina");
		// For full screen, handle is followed by an idle that should bring the ready callback with
		// the network name; showing and idling then brings closed and success with no view.
		adapter.handle();
		ShadowLooper.idleMainLooper();
		adapter.showInterstitialAd();
		ShadowLooper.idleMainLooper();
		assertReports("ready AdChina", "closed", "success null 21");

		// reports is shared by both adapters, so it is emptied before the second request.
		reports.clear();
		// With an empty name, the ready callback is expected to carry the fixed text 补余 instead.
		adapter(128, "fullscreen", "").handle();
		ShadowLooper.idleMainLooper();
		assertReports("ready 补余");
	}

	/**
	 * Each call replaces the config field, so only the newest adapter's config stays strongly
	 * reachable.
	 */
	private AdChinaAdapter adapter(final int adType, String key, String name) {
		config = new AdsMogoConfigInterface() {
			public WeakReference<Activity> getActivityReference() {
				return new WeakReference<Activity>(activity);
			}

			public AdsMogoConfigCenter getAdsMogoConfigCenter() {
				// A new config center on each call, carrying the adType captured from the
				// argument.
				return new AdsMogoConfigCenter(adType);
			}

			public void addMogoView(View view, RelativeLayout.LayoutParams layoutParams) {
				adSlot.addView(view, layoutParams);
			}
		};
		AdChinaAdapter adapter = new AdChinaAdapter(config, new Ration(key, name));
		adapter.setAdsMogoCoreListener(listener());
		adapter.setAdsMogoInterstitialCloseedListener(() -> reports.add("closed"));
		adapter.setAdsMogoReadyCoreListener(adNetName -> reports.add("ready " + adNetName));
		return adapter;
	}

	private AdsMogoAdapter.AdsMogoCoreListener listener() {
		return new AdsMogoAdapter.AdsMogoCoreListener() {
			public void requestAdSuccess(ViewGroup viewGroup, int code) {
				reports.add("success " + name(viewGroup) + " " + code);
			}

			public void requestAdFail(ViewGroup viewGroup) {
				reports.add("fail " + name(viewGroup));
			}
		};
	}

	/**
	 * Gives "null" for callbacks without a view, as in full-screen success, so they can still be
	 * matched.
	 */
	private static String name(ViewGroup viewGroup) {
		return viewGroup == null ? "null" : viewGroup.getClass().getSimpleName();
	}

	private AdView lastBanner() {
		// Newest child of the slot; the banner an adapter's handle adds is expected after the
		// app's own banner at index 0.
		return (AdView) adSlot.getChildAt(adSlot.getChildCount() - 1);
	}

	private void assertReports(String... expected) {
		assertEquals(Arrays.asList(expected), reports);
	}
}
