/*
 * Recomputes the ad width through SDKUtils and stores it on the AdView. That width is applied to
 * the ad layout with zero height, so the layout stays collapsed.
 */
package com.valnonix.webview;

import android.widget.LinearLayout;

final class UpdateWidthRunnable implements Runnable {
    private AdWebViewClient webClient;

    UpdateWidthRunnable(AdWebViewClient adWebViewClient) {
        this.webClient = adWebViewClient;
    }

    @Override
    public final void run() {
        this.webClient.adView.adWidth = new SDKUtils(this.webClient.adView.context).initAdWidth();
        this.webClient.adView.adLayout.setLayoutParams(new LinearLayout.LayoutParams(this.webClient.adView.adWidth, 0));
    }
}
