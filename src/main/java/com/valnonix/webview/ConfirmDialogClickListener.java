/*
 * On click, starts the ad download through AppConnect's dialog variant, passing the ad id and the
 * dialog, then hides the overlay and panel layouts. What happens to the dialog is left to
 * downloadAdFromDialog.
 */
package com.valnonix.webview;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

final class ConfirmDialogClickListener implements View.OnClickListener {
	private AppConnect connect;
	private AdInfo info;
	private Dialog dialog;
	private LinearLayout overlay;
	private LinearLayout panel;

	ConfirmDialogClickListener(AppConnect appConnect, AdInfo adInfo, Dialog dialogView,
			LinearLayout overlay, LinearLayout panel) {
		this.connect = appConnect;
		this.info = adInfo;
		this.dialog = dialogView;
		this.overlay = overlay;
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		this.connect.downloadAdFromDialog(this.info.getAdId(), this.dialog);
		this.overlay.setVisibility(View.INVISIBLE);
		this.panel.setVisibility(View.INVISIBLE);
	}
}
