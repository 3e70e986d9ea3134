/*
 * Install button handler for the already-downloaded dialog. It sets DownloadTask.installed, then
 * opens downloadDir plus apkName with a view intent of the APK MIME type; downloadDir ends in "/",
 * so plain concatenation forms the path. Finally it records the APK name as an InstalledApp and
 * registers it through a new DownloadTask.
 */
package com.valnonix.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class InstallClickListener implements DialogInterface.OnClickListener {
    private ApkDownloadTask task;

    InstallClickListener(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        DownloadTask.installed = true;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(this.task.manager.downloadDir + this.task.manager.apkName)), "application/vnd.android.package-archive");
        this.task.context.startActivity(intent);
        this.task.manager.installedApp = new InstalledApp(this.task.manager.apkName);
        new DownloadTask(this.task.context).register(this.task.manager.installedApp);
    }
}
