/*
 * Sets the ad layout to wrap its content's width with zero height, so it stays collapsed and takes
 * no vertical space.
 */
package com.valnonix.webview;

import android.widget.LinearLayout;

final class WrapWidthRunnable implements Runnable {
    private AdWebViewClient webClient;

    WrapWidthRunnable(AdWebViewClient adWebViewClient) {
        this.webClient = adWebViewClient;
    }

    @Override
    public final void run() {
        this.webClient.adView.adLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0));
    }
}
