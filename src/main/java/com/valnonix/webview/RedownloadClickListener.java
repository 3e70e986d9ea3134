/*
 * Download-again button handler: deletes the finished APK the task found and restarts the download
 * with the task's URL, package name and file name.
 */
package com.valnonix.webview;

import android.content.DialogInterface;

final class RedownloadClickListener implements DialogInterface.OnClickListener {
    private ApkDownloadTask task;

    RedownloadClickListener(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        this.task.manager.apkFile.delete();
        this.task.manager.download(this.task.url, this.task.packageName, this.task.fileName);
    }
}
