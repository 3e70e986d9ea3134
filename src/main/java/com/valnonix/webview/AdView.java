/*
 * Embeds a web-rendered ad banner into a caller-supplied LinearLayout. Each constructor runs init,
 * which resolves the app id, appends it to the ad URL, and loads the config and the shared prompt
 * texts. DisplayAd then checks a stored show flag, wraps a newly built WebView in a RelativeLayout
 * and adds that to the container. createWebView wires a client that refers back to this view,
 * exposes an SDKUtils object to page script, and starts an AdLoadThread to load the page.
 * handleUrl sends a URL either to DownloadManager or to the offers activity.
 */
package com.valnonix.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Map;

public class AdView {
    /**
     * Prompt texts shared by every instance; they are loaded on the first init, or again if the
     * map is empty, and handleUrl reads its download notice from here.
     */
    private static Map prompts = null;
    private static String adPath = "ad/show?";
    Context context;
    private LinearLayout container;
    long startTime;
    private WebView webView;
    private AdListener listener;
    private ConfigLoader configLoader;
    RelativeLayout adLayout;
    int displayType;
    boolean fullScreen;
    final Handler mHandler;
    protected boolean onScreen;
    boolean isFirstInit;
    int adWidth;
    private float aspectRatio;
    String adUrl;
    private String appId;
    protected Thread loadThread;

    /**
     * Both constructors set the same defaults; adUrl starts as base URL plus ad path and init
     * appends the app id, so init must run only once per instance or the id would be appended
     * twice.
     */
    public AdView(Context context, LinearLayout container) {
        this.configLoader = null;
        this.adLayout = null;
        this.displayType = 1;
        this.fullScreen = false;
        this.mHandler = new Handler();
        this.onScreen = true;
        this.isFirstInit = true;
        this.adWidth = 0;
        this.aspectRatio = 6.4f;
        this.adUrl = UrlBuilder.baseUrl() + AdView.adPath;
        this.appId = "";
        this.loadThread = null;
        this.init(context, container, null);
    }

    public AdView(final Context context, final LinearLayout container, final AdListener listener) {
        this.configLoader = null;
        this.adLayout = null;
        this.displayType = 1;
        this.fullScreen = false;
        this.mHandler = new Handler();
        this.onScreen = true;
        this.isFirstInit = true;
        this.adWidth = 0;
        this.aspectRatio = 6.4f;
        this.adUrl = UrlBuilder.baseUrl() + AdView.adPath;
        this.appId = "";
        this.loadThread = null;
        this.init(context, container, listener);
    }

    /**
     * Builds the ad WebView with its width from SDKUtils.initAdWidth and its height wrapping
     * content, JavaScript on, caching off, no scroll bars and a transparent background. The page
     * load starts on a separate AdLoadThread before the view is returned, and startTime records
     * when it began.
     */
    private WebView createWebView() {
        final WebView view = new WebView(this.context);
        final WebSettings settings = view.getSettings();
        final SDKUtils sdkUtils = new SDKUtils(this.context);
        view.setLayoutParams(new ViewGroup.LayoutParams(sdkUtils.initAdWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setWebChromeClient(new WebChromeClient());
        view.setWebViewClient(new AdWebViewClient(this));
        // This SDKUtils gets the handler, layouts and listener so page script can resize or hide
        // the ad; it reads adLayout now, which is why DisplayAd creates the layout before calling
        // createWebView.
        SDKUtils sdkUtils2 = new SDKUtils(this.context, mHandler, adLayout, container, listener);
        try {
            // The script bridge is registered only on API 17 and later; on older devices
            // JavaScript is still enabled but the page has no SDKUtils object.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                view.addJavascriptInterface(sdkUtils2, "SDKUtils");
            }
            settings.setJavaScriptEnabled(true);
        } catch (final Exception ex) {
            // ignored
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebView.enablePlatformNotifications();
        view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        view.setHorizontalScrollBarEnabled(false);
        view.setVerticalScrollBarEnabled(false);
        view.setBackgroundColor(Color.TRANSPARENT);
        this.startTime = System.currentTimeMillis();
        this.loadThread = new AdLoadThread(this, view);
        this.loadThread.start();
        return view;
    }

    private void init(final Context context, final LinearLayout container, final AdListener listener) {
        this.context = context;
        this.container = container;
        this.appId = AppConnect.appId;
        // No app id set on AppConnect, so it is read through an AppConnect instance instead.
        if (DownloadManager.isBlank(this.appId)) {
            this.appId = new AppConnect().getAppId(context);
        }
        this.adUrl += this.appId;
        this.configLoader = new ConfigLoader(context);
        AppConnect.setConfigLoader(context, this.configLoader);
        if (AdView.prompts == null || AdView.prompts.size() == 0) {
            AdView.prompts = AppConnect.loadPrompts(context);
        }
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * A URL containing "down?" starts a download named by everything after "&name=", e.g.
     * "...down?id=3&name=Game" gives "Game", or "App" plus the current time when there is no name;
     * the download notice toast follows. Any other URL opens the offers activity with the URL as
     * an extra.
     */
    final void handleUrl(final String url) {
        if (url.contains("down?")) {
            String name = "App" + System.currentTimeMillis();
            if (url.contains("&name=")) {
                name = url.substring(url.indexOf("&name=") + 6);
            }
            new DownloadManager(this.context).startDownload(this.context, url, name);
            Toast.makeText(this.context, (CharSequence) AdView.prompts.get("prepare_to_download"), Toast.LENGTH_LONG).show();
        } else {
            final Intent intent = new Intent(this.context, AppConnect.getOffersActivityClass(this.context));
            intent.putExtra("URL", url);
            intent.putExtra("offers_webview_tag", "OffersWebView");
            if (url.contains("down?")) {
                intent.putExtra("isFinshClose", "true");
            }
            this.context.startActivity(intent);
        }
    }

    public void DisplayAd() {
        DisplayAd(displayType);
    }

    /**
     * The type argument isn't used here. The ad shows only while the ShowAdFlag preference is
     * true, which is also the default when it is unset.
     */
    public void DisplayAd(int type) {
        final boolean showAd = this.context.getSharedPreferences("ShowAdFlag", Context.MODE_PRIVATE).getBoolean(
                "show_ad_flag", true);
        if (showAd) {
            try {
                this.adLayout = new RelativeLayout(this.context);
                // The layout starts with zero height; runnables such as ErrorCheckRunnable and
                // ShowAdRunnable give it a real size later.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        0);
                this.adLayout.setLayoutParams(layoutParams);
                this.webView = createWebView();
                this.adLayout.addView(this.webView);
                this.container.addView(this.adLayout);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
