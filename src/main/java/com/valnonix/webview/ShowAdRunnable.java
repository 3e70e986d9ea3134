/*
 * Sizes the ad layout and attaches it to the container if it has no parent yet.
 */
package com.valnonix.webview;

import android.widget.LinearLayout;

final class ShowAdRunnable implements Runnable {
private SDKUtils utils;
    private String sizeText;

    ShowAdRunnable(SDKUtils sdkUtils, String size) {
        this.utils = sdkUtils;
        this.sizeText = size;
    }

    @Override
    public final void run() {
        int maxWidth = this.utils.initAdWidth();
        // The default height keeps a 6.4 to 1 ratio, e.g. width 720 gives 112. A non-blank size
        // string replaces it and must parse as an integer.
        int height = (int) (maxWidth / 6.4f);
        if (!DownloadManager.isBlank(sizeText)) {
            height = Integer.parseInt(sizeText);
        }
        utils.adLayout.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, height));
        if (this.utils.adLayout.getParent() == null) {
            this.utils.container.addView(this.utils.adLayout);
        }
    }
}
