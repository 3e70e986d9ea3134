/*
 * Stand-in for the ad and offer-wall SDK's entry point. It keeps a points balance that starts at
 * 0 (unpaid) and that only a test sets, and opens the offers page in OffersWebView at an address
 * on this machine (UrlBuilder). Banners and APK downloads are plain.
 */
package com.valnonix.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class AppConnect {
	static String appId = "";
	static Object cachedData;
	static boolean dialogShowing;
	String downloadNetworkMode = "0";
	Context context;

	private static AppConnect instance;
	private static int points;

	AppConnect() {
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		instance.context = context;
		return instance;
	}

	/** The points balance; only a test sets it. */
	public static void setPoints(int balance) {
		points = balance;
	}

	public void setPointsCache(boolean cache) {
	}

	@Override
	public void finalize() {
		cachedData = null;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("积分", points);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount < 0 || amount > points) {
			notifier.getUpdatePointsFailed("积分不足");
			return;
		}
		points -= amount;
		notifier.getUpdatePoints("积分", points);
	}

	public void showOffers(Context context) {
		open(context, "offers");
	}

	public void showMore(Context context) {
		open(context, "more");
	}

	private static void open(Context context, String page) {
		Intent intent = new Intent(context, getOffersActivityClass(context));
		intent.putExtra("URL", UrlBuilder.baseUrl() + page + "?app_id=" + appId);
		context.startActivity(intent);
	}

	String getAppId(Context context) {
		return context.getPackageName();
	}

	void downloadAd(String adId) {
		new DownloadManager(context).startDownload(context, UrlBuilder.baseUrl() + "down?ad=" + adId,
				adId);
	}

	void downloadAdFromDialog(String adId, Dialog dialog) {
		dialog.cancel();
		downloadAd(adId);
	}

	static Class getOffersActivityClass(Context context) {
		return OffersWebView.class;
	}

	static void onOfferPageStarted(OffersWebView view) {
		view.loadSucceeded = true;
	}

	static void setConfigLoader(Context context, ConfigLoader loader) {
	}

	static Map loadPrompts(Context context) {
		Map<String, String> prompts = new HashMap<String, String>();
		prompts.put("prepare_to_download", "准备下载");
		prompts.put("failed_to_download", "下载失败");
		prompts.put("waitting_for_download", "等待下载");
		prompts.put("reminder", "提示");
		prompts.put("app_already_exists", "应用已存在");
		prompts.put("install", "安装");
		prompts.put("download_again", "重新下载");
		prompts.put("network_links_failure", "网络连接失败");
		return prompts;
	}
}
