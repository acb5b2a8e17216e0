/*
 * Stand-in for the AdsMogo mediation SDK's ad slot, which no registry serves: when the layout
 * makes it, it runs AdChinaAdapter for one banner ration and keeps the banner on success or
 * removes it on failure. No server, no other networks, no retries.
 */
package com.adsmogo.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.sdk.AdChinaAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

public class AdsMogoView extends RelativeLayout implements AdsMogoConfigInterface,
		AdsMogoAdapter.AdsMogoCoreListener {
	private static final String AD_SPACE_ID = "banner";
	private final AdsMogoConfigCenter configCenter = new AdsMogoConfigCenter(2);

	public AdsMogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AdsMogoAdapter adapter = new AdChinaAdapter(this, new Ration(AD_SPACE_ID, "AdChina"));
		adapter.setAdsMogoCoreListener(this);
		adapter.handle();
	}

	public WeakReference<Activity> getActivityReference() {
		return new WeakReference<Activity>((Activity) getContext());
	}

	public AdsMogoConfigCenter getAdsMogoConfigCenter() {
		return configCenter;
	}

	public void addMogoView(View view, RelativeLayout.LayoutParams layoutParams) {
		addView(view, layoutParams);
	}

	public void requestAdSuccess(ViewGroup viewGroup, int code) {
	}

	public void requestAdFail(ViewGroup viewGroup) {
		removeView(viewGroup);
	}
}
