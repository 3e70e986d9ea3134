/*
 * Applies the same network rule as WifiAdClickListener from inside a dialog. A permitted download
 * goes through downloadAdFromDialog with the ad id and the stored dialog; otherwise the overlay
 * and panel layouts are made visible.
 */
package com.valnonix.webview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

final class WifiCheckClickListener implements View.OnClickListener {
	private AppConnect connect;
	private AdInfo info;
	private Dialog dialog;
	private LinearLayout overlay;
	private LinearLayout panel;
	private Context context;

	WifiCheckClickListener(AppConnect appConnect, AdInfo adInfo, Dialog dialogView,
			LinearLayout overlay, LinearLayout panel, Context context) {
		this.connect = appConnect;
		this.info = adInfo;
		this.dialog = dialogView;
		this.overlay = overlay;
		this.panel = panel;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// Mode "0" downloads on any network and mode "1" never downloads here. Any other value,
		// null included, checks for Wi-Fi through a fresh SDKUtils; on Wi-Fi it downloads and
		// returns early so the panels stay hidden, otherwise it shows them.
		if ("0".equals(this.connect.downloadNetworkMode)) {
			this.connect.downloadAdFromDialog(this.info.getAdId(), this.dialog);
		} else if (!"1".equals(this.connect.downloadNetworkMode)) {
			SDKUtils sdkUtils = new SDKUtils(context);
			if (sdkUtils.isWifi()) {
				this.connect.downloadAdFromDialog(this.info.getAdId(), this.dialog);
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
