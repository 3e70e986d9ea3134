/*
 * Integer IDs for the drawable resources: the app icon and three gradient backgrounds, looked up
 * by name.
 */
package com.ss.game.magictower.xinxinmota;

public final class R$drawable {
		public static final int icon = 0x7f020000;
		public static final int umeng_common_gradient_green = 0x7f020001;
		public static final int umeng_common_gradient_orange = 0x7f020002;
		public static final int umeng_common_gradient_red = 0x7f020003;
	}
