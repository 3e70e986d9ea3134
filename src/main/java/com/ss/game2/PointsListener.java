/*
 * Receives point totals from the points callback and stores the latest in GameUtil.points.
 * PointsPoller passes this lazily created single instance with each request.
 */
package com.ss.game2;

import android.util.Log;

import com.valnonix.webview.UpdatePointsNotifier;

/**
 * 获取金币的更新
 *
 */
public final class PointsListener implements UpdatePointsNotifier {

	private static PointsListener instance;

	private PointsListener() {
	}

	public static final PointsListener getInstance() {
		if (null == instance) {
			instance = new PointsListener();
		}
		return instance;
	}

	@Override
	public final void getUpdatePoints(String currencyName, final int points) {
		GameUtil.points = points;
		Log.i("XXMagicTower", "points: " + points);
	}

	@Override
	public final void getUpdatePointsFailed(String message) {
		// A failure is only logged, and GameUtil.points keeps its last value.
		Log.e("XXMagicTower", "error: " + message);
	}
}
