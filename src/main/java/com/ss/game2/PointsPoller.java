/*
 * Requests the points total every 20 seconds, without end. Any exception, including an interrupt
 * during sleep, is printed and the loop carries on.
 */
package com.ss.game2;

import com.ss.manager.GameActivity;

final class PointsPoller implements Runnable {

	PointsPoller(GameInitializer initializer) {
	}

	@Override
	public final void run() {
		while (true) {
			try {
				// 每20秒更新一次金币数量
				Thread.sleep(20000L);
				GameActivity.getAppConnect().getPoints(PointsListener.getInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
