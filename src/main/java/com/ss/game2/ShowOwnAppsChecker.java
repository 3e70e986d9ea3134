/*
 * Decides whether the app's own ad wall is shown. A stored true in the "ConfigManager" preferences
 * wins outright. Otherwise an online parameter equal to exactly "true" turns it on and is saved,
 * so later calls skip the online lookup.
 */
package com.ss.game2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ss.manager.GameActivity;
import com.umeng.analytics.MobclickAgent;

public final class ShowOwnAppsChecker {

	private static ShowOwnAppsChecker instance;

	public static final ShowOwnAppsChecker getInstance() {
		if (null == instance) {
			instance = new ShowOwnAppsChecker();
		}
		return instance;
	}

	/**
	 * 测试是否显示自己的广告墙
	 */
	public final boolean shouldShowOwnApps() {
		boolean show = false;

		GameActivity _gameActivity = GameActivity.getInstance();
		SharedPreferences _preferences = _gameActivity.getSharedPreferences(
				"ConfigManager", Context.MODE_PRIVATE);
		show = _preferences.getBoolean("ShowOwnAppsAndOffer", false);
		if (!show) {
			String _key1;
			_key1 = GameActivity.getInstance().getResources().getString(
					2131034113)
					+ "_";
			// 在线参数“资源字符串_ShowOwnAppsAndOffer”设置为true，才显示
			String _key = _key1 + "ShowOwnAppsAndOffer";
			String _value = MobclickAgent.getConfigParams(_gameActivity, _key);
			// Null, empty or any other value returns false and stores nothing, so the online check
			// runs again on the next call.
			if (null != _value && _value.length() > 0) {
				if ("true".equals(_value)) {
					// 从在线参数中获取该参数
					// 并将该参数存储，就不用通过联网参数了
					Editor _editor = _preferences.edit();
					_editor.putBoolean("ShowOwnAppsAndOffer", true);
					_editor.commit();
					show = true;
				}
			}
		}
		return show;
	}
}
