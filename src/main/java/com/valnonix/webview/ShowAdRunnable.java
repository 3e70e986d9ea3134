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
        int setHeigh = (int) ((float) maxWidth / 6.4f);
        if (!DownloadManager.isBlank(sizeText)) {
            setHeigh = Integer.parseInt(sizeText);
        }
        utils.adLayout.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, setHeigh));
        if (this.utils.adLayout.getParent() == null) {
            this.utils.container.addView(this.utils.adLayout);
        }
    }
}
