/*
 * Dialog button handler that starts downloading the stored URL, naming the file after the host
 * app's name from SDKUtils. It then clears AppConnect's static dialogShowing flag.
 */
package com.valnonix.webview;

import android.content.DialogInterface;

final class ConfirmDownloadClickListener implements DialogInterface.OnClickListener {
    private AppConnect connect;
    private String url;

    ConfirmDownloadClickListener(AppConnect appConnect, String url) {
        this.connect = appConnect;
        this.url = url;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        new DownloadManager(this.connect.context).startDownload(this.connect.context,
                this.url, new SDKUtils(this.connect.context).getAppName());
        AppConnect.dialogShowing = false;
    }
}
