/*
 * Stand-in for the AdsMogo mediation SDK, which no registry serves: the base of a network adapter,
 * with the listeners its host sets and a request time-out on the main looper.
 */
package com.adsmogo.adapters;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

public abstract class AdsMogoAdapter {
	/** How long a request may take before requestTimeOut is called, in milliseconds. */
	private static final long TIMEOUT = 30000;

	public interface AdsMogoCoreListener {
		void requestAdSuccess(ViewGroup viewGroup, int code);

		void requestAdFail(ViewGroup viewGroup);
	}

	public interface AdsMogoInterstitialCloseedListener {
		void onInterstitialCloseed();
	}

	public interface AdsMogoReadyCoreListener {
		void onReadyed(String adNetName);
	}

	protected WeakReference<AdsMogoConfigInterface> adsMogoConfigInterfaceReference;
	protected AdsMogoCoreListener adsMogoCoreListener;
	protected AdsMogoInterstitialCloseedListener adsMogoInterstitialCloseedListener;
	protected AdsMogoReadyCoreListener adsMogoReadyCoreListener;
	private final Ration ration;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timer = new Runnable() {
		public void run() {
			requestTimeOut();
		}
	};
	private boolean readyed;

	public AdsMogoAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		adsMogoConfigInterfaceReference = new WeakReference<AdsMogoConfigInterface>(adsMogoConfigInterface);
		this.ration = ration;
	}

	public Ration getRation() {
		return ration;
	}

	public void setAdsMogoCoreListener(AdsMogoCoreListener listener) {
		adsMogoCoreListener = listener;
	}

	public void setAdsMogoInterstitialCloseedListener(AdsMogoInterstitialCloseedListener listener) {
		adsMogoInterstitialCloseedListener = listener;
	}

	public void setAdsMogoReadyCoreListener(AdsMogoReadyCoreListener listener) {
		adsMogoReadyCoreListener = listener;
	}

	protected void startTimer() {
		handler.removeCallbacks(timer);
		handler.postDelayed(timer, TIMEOUT);
	}

	protected void shoutdownTimer() {
		handler.removeCallbacks(timer);
	}

	public void requestTimeOut() {
	}

	public void clearCache() {
		shoutdownTimer();
	}

	public void showInterstitialAd() {
	}

	public void setReadyed(boolean readyed) {
		this.readyed = readyed;
	}

	public abstract void handle();

	public abstract void finish();

	public abstract Ration click();
}
