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
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(new File(this.task.outer.downloadDir + this.task.outer.apkName)), "application/vnd.android.package-archive");
        this.task.context.startActivity(intent);
        this.task.outer.installedApp = new InstalledApp(this.task.outer.apkName);
        new DownloadTask(this.task.context).register(this.task.outer.installedApp);
    }
}
