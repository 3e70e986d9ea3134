package com.valnonix.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;

final class ApkDownloadTask extends AsyncTask {
    ApkDownloadTask(DownloadManager downloadManager, Context context, String url, String filename) {
        super();
        this.outer = downloadManager;
        this.context = context;
        this.url = url;
        this.fileName = baseName(filename);
    }

    private static String baseName(String name) {
        return name == null ? null : new File(name).getName();
    }

    @Override
	protected final Object doInBackground(Object[] params) {
        return prepare();
    }

    @Override
	protected final void onPostExecute(Object result) {
        try {
            if (DownloadManager.prompts == null || DownloadManager.prompts.size() == 0) {
                DownloadManager.prompts = AppConnect.loadPrompts(context);
            }
            if (fileSize < 0) {
                if (this.outer.retryPending) {
                    new ApkDownloadTask(this.outer, this.context, this.url, this.fileName)
                            .execute(new Void[0]);
                    this.outer.retryPending = false;
                } else {
                    Toast.makeText(this.context, (CharSequence) DownloadManager.prompts.get("failed_to_download"), 1).show();
                    this.outer.retryPending = true;
                }
            } else {
                this.outer.retryPending = true;
                this.outer.apkName = this.fileName + ".apk";
                this.outer.downloadDir = new StringBuilder().append("/sdcard/download/").toString();
                File currentFile = new File(this.outer.downloadDir, new StringBuilder().append(this.outer.apkName).append(".tmp").toString());
                String sdcardState = Environment.getExternalStorageState();
                if (sdcardState.equals("mounted")) {
                    this.outer.apkFile = new File(this.outer.downloadDir, this.outer.apkName);
                    if (this.outer.apkFile != null && this.fileSize != 0 && this.outer.apkFile.length() == this.fileSize) {
                        this.outer.dialog = new AlertDialog.Builder(this.context).setTitle((CharSequence) DownloadManager.prompts.get("reminder"))
                                .setIcon(android.R.drawable.star_big_on)
                                .setMessage((CharSequence) DownloadManager.prompts.get("app_already_exists"))
                                .setPositiveButton((CharSequence) DownloadManager.prompts.get("install"),
                                        new InstallClickListener(this))
                                .setNeutralButton((CharSequence) DownloadManager.prompts.get("download_again"),
                                        new RedownloadClickListener(this))
                                .create();
                        this.outer.dialog.show();
                    } else {
                        if (currentFile.length() < this.fileSize && currentFile.length() != 0) {
                            if (DownloadTask.downloading) {
                                Toast.makeText(this.context, (CharSequence) DownloadManager.prompts.get("waitting_for_download"), 0).show();
                                DownloadTask.statusMap.put(this.outer.apkName, false);
                                DownloadTask.paused = false;
                                Thread.sleep(500L);
                                String strCache = new StringBuilder().append(this.outer.apkName)
                                        .append(";").append((float) currentFile.length())
                                        .append(";").append(this.fileSize).append(";").append(this.url)
                                        .append(";").append(System.currentTimeMillis())
                                        .append(";").toString();
                                new SDKUtils(this.context)
                                        .saveDataToLocal(strCache,
                                        new StringBuilder().append(this.outer.apkName.substring(0, this.outer.apkName.lastIndexOf(".")))
                                                .append(".txt").toString(), "/Android/data/cache/downloadCache", false);
                                new DownloadTask(this.context, null, "", this.packageName, this.outer.apkName, this.outer.apkName)
                                        .execute(new String[]{this.url});
                            } else {
                                currentFile.delete();
                                this.outer.download(this.url, this.packageName, this.fileName);
                            }
                        } else {
                            if (currentFile.exists()) {
                                currentFile.delete();
                            }
                            if (this.outer.apkFile.exists()) {
                                this.outer.apkFile.delete();
                            }
                            this.outer.download(this.url, this.packageName, this.fileName);
                        }
                    }
                } else {
                    this.outer.apkFile = this.context.getFileStreamPath(this.outer.apkName);
                    if (this.outer.apkFile == null || this.outer.apkFile.length() != this.fileSize) {
                        if (this.outer.apkFile != null && this.outer.apkFile.length() != 0) {
                            Toast.makeText(this.context, (CharSequence) DownloadManager.prompts.get("waitting_for_download"), 0).show();
                            DownloadTask.statusMap.put(this.outer.apkName, false);
                            DownloadTask.paused = false;
                            if (this.outer.apkFile.exists()) {
                                this.outer.apkFile.delete();
                            }
                            this.outer.download(this.url, this.packageName, this.fileName);
                        } else if (this.outer.apkFile != null && this.outer.apkFile.length() == 0) {
                            this.outer.download(this.url, this.packageName, this.fileName);
                        }
                    } else {
                        this.outer.apkFile.delete();
                        this.outer.download(this.url, this.packageName, this.fileName);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int fileSize = 0;
    Context context;
    String fileName;
    String packageName = "";
    String url;
    final DownloadManager outer;

    private Boolean prepare() {
        try {
            if (this.url.contains("pkg=")) {
                this.packageName = this.url.substring(this.url.indexOf("pkg=") + 4);
                if (this.packageName.contains("&")) {
                    this.packageName = this.packageName.substring(0, this.packageName.indexOf("&"));
                }
            }
            Object[] objs = new DownloadManager(this.context).fetch(this.url, (List) null, (ByteArrayEntity) null);
            this.fileSize = (int) ((HttpResponse) objs[0]).getEntity().getContentLength();
            this.url = ((String) objs[1]);
        } catch (Exception e) {
            e.printStackTrace();
            this.fileSize = -1;
        }
        return false;
    }
}
