/*
 * Stand-in for the ad SDK's description of one advertised app.
 */
package com.valnonix.webview;

public final class AdInfo {
	private final String adId;

	public AdInfo(String adId) {
		this.adId = adId;
	}

	public String getAdId() {
		return adId;
	}
}
