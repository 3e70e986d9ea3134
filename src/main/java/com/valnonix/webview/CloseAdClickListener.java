/*
 * On click, asks AppConnect to download the ad whose id comes from the stored AdInfo, then hides
 * the overlay and panel layouts. The layouts are hidden only after downloadAd returns, so if it
 * throws they stay visible.
 */
package com.valnonix.webview;

import android.view.View;
import android.widget.LinearLayout;

    final class CloseAdClickListener implements View.OnClickListener {
        private AppConnect connect;
        private AdInfo info;
        private LinearLayout overlay;
        private LinearLayout panel;

        CloseAdClickListener(AppConnect appConnect, AdInfo adInfo, LinearLayout overlay,
                LinearLayout panel) {
            this.connect = appConnect;
            this.info = adInfo;
            this.overlay = overlay;
            this.panel = panel;
        }

        @Override
	public final void onClick(View v) {
            this.connect.downloadAd(this.info.getAdId());
            this.overlay.setVisibility(View.INVISIBLE);
            this.panel.setVisibility(View.INVISIBLE);
        }
    }
