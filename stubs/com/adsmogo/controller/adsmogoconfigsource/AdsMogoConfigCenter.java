/* Stand-in for the AdsMogo mediation SDK, which no registry serves: the ad type of a slot (2 banner, 128 full-screen). */
package com.adsmogo.controller.adsmogoconfigsource;

public class AdsMogoConfigCenter {
	private final int adType;

	public AdsMogoConfigCenter(int adType) {
		this.adType = adType;
	}

	public int getAdType() {
		return adType;
	}
}
