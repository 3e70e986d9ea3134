/*
 * Decides on click whether an ad download may start or the overlay and panel should be shown
 * instead, using AppConnect's downloadNetworkMode.
 */
package com.valnonix.webview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

final class WifiAdClickListener implements View.OnClickListener {
	private AppConnect connect;
	private AdInfo info;
	private LinearLayout overlay;
	private LinearLayout panel;
	private Context context;

	WifiAdClickListener(AppConnect appConnect, AdInfo adInfo, LinearLayout overlay, LinearLayout panel,
			Context currentContext) {
		this.connect = appConnect;
		this.info = adInfo;
		this.overlay = overlay;
		this.panel = panel;
		this.context = currentContext;
	}

	@Override
	public final void onClick(View v) {
		// Mode "0" downloads on any network. Mode "1" always shows the overlay and panel. Any
		// other value, including null, downloads only on Wi-Fi and otherwise shows them. The
		// return after a Wi-Fi download keeps the panels hidden.
		if ("0".equals(this.connect.downloadNetworkMode)) {
			this.connect.downloadAd(this.info.getAdId());
		} else if (!"1".equals(this.connect.downloadNetworkMode)) {
			SDKUtils sdkUtils = new SDKUtils(this.context);
			if (sdkUtils.isWifi()) {
				this.connect.downloadAd(this.info.getAdId());
				return;
			}
			this.overlay.setVisibility(View.VISIBLE);
			this.panel.setVisibility(View.VISIBLE);
		} else {
			this.overlay.setVisibility(View.VISIBLE);
			this.panel.setVisibility(View.VISIBLE);
		}
	}
}
