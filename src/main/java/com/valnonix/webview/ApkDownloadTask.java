/*
 * Checks a download link in the background, then decides on the UI thread whether to offer
 * install, resume, or restart an APK download. prepare pulls the package name from a "pkg="
 * parameter and fetches the URL through DownloadManager to learn the content length and the URL to
 * use. onPostExecute compares that size with files already in external or app-private storage. A
 * failed fetch is handled through the manager's retryPending flag, and apkName, downloadDir and
 * apkFile are written to the shared DownloadManager, where the install and redownload listeners
 * read them.
 */
package com.valnonix.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import org.apache.http.HttpResponse;

final class ApkDownloadTask extends AsyncTask {
    ApkDownloadTask(DownloadManager downloadManager, Context context, String url, String filename) {
        super();
        this.manager = downloadManager;
        this.context = context;
        this.url = url;
        // Only the last path element is kept, e.g. "a/b/Game" becomes "Game".
        this.fileName = baseName(filename);
    }

    private static String baseName(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * All work happens here off the UI thread; results are kept in fields rather than the return
     * value.
     */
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
            // -1 comes from prepare when the fetch throws. With retryPending true, one new task is
            // started and the flag is cleared; with it false, the failure toast is shown and the
            // flag set again, so failures alternate between a retry and a message.
            if (fileSize < 0) {
                if (this.manager.retryPending) {
                    new ApkDownloadTask(this.manager, this.context, this.url, this.fileName)
                            .execute();
                    this.manager.retryPending = false;
                } else {
                    Toast.makeText(this.context, (CharSequence) DownloadManager.prompts.get("failed_to_download"), Toast.LENGTH_LONG).show();
                    this.manager.retryPending = true;
                }
            } else {
                // A successful check re-arms the retry for the next failure.
                this.manager.retryPending = true;
                this.manager.apkName = this.fileName + ".apk";
                this.manager.downloadDir = "/sdcard/download/";
                // Partial data lives beside the APK under the same name plus ".tmp".
                File currentFile = new File(this.manager.downloadDir, this.manager.apkName + ".tmp");
                String sdcardState = Environment.getExternalStorageState();
                if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                    this.manager.apkFile = new File(this.manager.downloadDir, this.manager.apkName);
                    // A finished APK whose length equals the server's size, e.g. both 1048576,
                    // counts as already downloaded, and the user is offered install or download
                    // again. A reported size of 0 never matches, so it falls through to
                    // downloading.
                    if (this.manager.apkFile != null && this.fileSize != 0 && this.manager.apkFile.length() == this.fileSize) {
                        this.manager.dialog = new AlertDialog.Builder(this.context).setTitle((CharSequence) DownloadManager.prompts.get("reminder"))
                                .setIcon(android.R.drawable.star_big_on)
                                .setMessage((CharSequence) DownloadManager.prompts.get("app_already_exists"))
                                .setPositiveButton((CharSequence) DownloadManager.prompts.get("install"),
                                        new InstallClickListener(this))
                                .setNeutralButton((CharSequence) DownloadManager.prompts.get("download_again"),
                                        new RedownloadClickListener(this))
                                .create();
                        this.manager.dialog.show();
                    } else {
                        // A non-empty .tmp shorter than the full size means an earlier download
                        // stopped part-way.
                        if (currentFile.length() < this.fileSize && currentFile.length() != 0) {
                            // While a DownloadTask is active, this APK's status is reset, and
                            // progress is saved as "name;bytes;size;url;time;", e.g.
                            // "Game.apk;5120.0;10240;url;time;". A new DownloadTask then continues
                            // the URL; the 500 ms sleep runs on the UI thread before it starts.
                            if (DownloadTask.downloading) {
                                Toast.makeText(this.context, (CharSequence) DownloadManager.prompts.get("waitting_for_download"), Toast.LENGTH_SHORT).show();
                                DownloadTask.statusMap.put(this.manager.apkName, false);
                                DownloadTask.paused = false;
                                Thread.sleep(500L);
                                String strCache = this.manager.apkName
                                        + ";" + (float) currentFile.length()
                                        + ";" + this.fileSize + ";" + this.url
                                        + ";" + System.currentTimeMillis()
                                        + ";";
                                new SDKUtils(this.context)
                                        .saveDataToLocal(strCache,
                                        this.manager.apkName.substring(0, this.manager.apkName.lastIndexOf("."))
                                                + ".txt", "/Android/data/cache/downloadCache", false);
                                new DownloadTask(this.context, null, "", this.packageName, this.manager.apkName, this.manager.apkName)
                                        .execute(this.url);
                            } else {
                                // No task is running, so the partial file is discarded and a fresh
                                // download begins.
                                currentFile.delete();
                                this.manager.download(this.url, this.packageName, this.fileName);
                            }
                        } else {
                            // Either the temp file is empty or not shorter than the size, or the
                            // APK size didn't match; both files are removed before restarting.
                            if (currentFile.exists()) {
                                currentFile.delete();
                            }
                            if (this.manager.apkFile.exists()) {
                                this.manager.apkFile.delete();
                            }
                            this.manager.download(this.url, this.packageName, this.fileName);
                        }
                    }
                } else {
                    // External storage isn't mounted, so the APK is looked up among the app's
                    // private files.
                    this.manager.apkFile = this.context.getFileStreamPath(this.manager.apkName);
                    if (this.manager.apkFile == null || this.manager.apkFile.length() != this.fileSize) {
                        if (this.manager.apkFile != null && this.manager.apkFile.length() != 0) {
                            Toast.makeText(this.context, (CharSequence) DownloadManager.prompts.get("waitting_for_download"), Toast.LENGTH_SHORT).show();
                            DownloadTask.statusMap.put(this.manager.apkName, false);
                            DownloadTask.paused = false;
                            if (this.manager.apkFile.exists()) {
                                this.manager.apkFile.delete();
                            }
                            this.manager.download(this.url, this.packageName, this.fileName);
                        } else if (this.manager.apkFile != null && this.manager.apkFile.length() == 0) {
                            this.manager.download(this.url, this.packageName, this.fileName);
                        }
                    } else {
                        // A private file of the full size is still deleted and downloaded again;
                        // this path has no install prompt.
                        this.manager.apkFile.delete();
                        this.manager.download(this.url, this.packageName, this.fileName);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 until prepare runs, -1 after a failed fetch, otherwise the content length truncated to
     * int.
     */
    private int fileSize = 0;
    Context context;
    String fileName;
    /**
     * Stays empty when the URL has no "pkg=" parameter.
     */
    String packageName = "";
    String url;
    final DownloadManager manager;

    /**
     * For "...?pkg=com.ex.app&v=2" the package name becomes "com.ex.app". The second element fetch
     * returns replaces url, so every later download uses it.
     */
    private Boolean prepare() {
        try {
            if (this.url.contains("pkg=")) {
                this.packageName = this.url.substring(this.url.indexOf("pkg=") + 4);
                if (this.packageName.contains("&")) {
                    this.packageName = this.packageName.substring(0, this.packageName.indexOf("&"));
                }
            }
            Object[] objs = new DownloadManager(this.context).fetch(this.url, null, null);
            this.fileSize = (int) ((HttpResponse) objs[0]).getEntity().getContentLength();
            this.url = ((String) objs[1]);
        } catch (Exception e) {
            e.printStackTrace();
            this.fileSize = -1;
        }
        return false;
    }
}
