/*
 * Integer ID of the only layout resource, the download notification view.
 */
package com.ss.game.magictower.xinxinmota;

public final class R$layout {
		public static final int umeng_common_download_notification = 0x7f030000;
	}
