/*
 * Handles the delayed message that GameInitializer posts. Whatever the message holds, it refreshes
 * Umeng's online parameters, then starts an update check with automatic popup turned on.
 */
package com.ss.game2;

import android.os.Handler;
import android.os.Message;

import com.ss.manager.GameActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 延迟执行某些操作，如，在线参数，检查更新等等
 *
 */
final class DelayedConfigHandler extends Handler {
	DelayedConfigHandler(GameInitializer initializer) {
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		MobclickAgent.updateOnlineConfig(GameActivity.getInstance());
		GameUtil.startUpdate(true);
	}
}
