/*
 * Plays fixed sound effects by asset path through SoundManager. Each static method maps one game
 * event to one mp3 under media/.
 */
package com.ss.game2;

import com.ss.utils.SoundManager;

/**
 * 播放音效
 *
 */
public final class SoundPlayer {
	private static SoundPlayer instance;

	private SoundPlayer() {
	}

	/**
	 * The static play methods need no instance, so calling getInstance is not required before
	 * using them.
	 */
	public static SoundPlayer getInstance() {
		if (null == instance) {
			instance = new SoundPlayer();
		}
		return instance;
	}

	/**
	 * 攻击
	 */
	public static void playAttack() {
		SoundManager.getInstance().play("media/attack.mp3");
	}

	/**
	 * 攻击并吸血
	 */
	public static void playAttackSuckBlood() {
		SoundManager.getInstance().play("media/attack_suck_blood.mp3");
	}

	/**
	 * 无效操作
	 */
	public static void playInvalidDown() {
		SoundManager.getInstance().play("media/invalid_down.mp3");
	}

	/**
	 * 层切换
	 */
	public static void playLayerChange() {
		SoundManager.getInstance().play("media/layer_change.mp3");
	}

	/**
	 * 切换到隐藏层
	 */
	public static void playToHideLayer() {
		SoundManager.getInstance().play("media/to_hide_layer.mp3");
	}

	/**
	 * 购买
	 */
	public static void playBuy() {
		SoundManager.getInstance().play("media/buy.mp3");
	}

	/**
	 * 接触到物品
	 */
	public static void playTouchGoods() {
		SoundManager.getInstance().play("media/touch_goods.mp3");
	}
}
