/*
 * Integer view IDs for the widgets of a download-notification layout: app name and icon, title,
 * description, progress bar and progress text, and the continue and cancel controls. The constants
 * are not in numeric order, so their order in the file means nothing.
 */
package com.ss.game.magictower.xinxinmota;

public final class R$id {
		public static final int umeng_common_app = 0x7f060000;
		public static final int umeng_common_appIcon = 0x7f060001;
		public static final int umeng_common_notification_controller = 0x7f060003;
		public static final int umeng_common_progress_text = 0x7f060002;
		public static final int umeng_common_rich_notification_continue = 0x7f060004;
		public static final int umeng_common_rich_notification_cancel = 0x7f060005;
		public static final int umeng_common_notification = 0x7f060006;
		public static final int umeng_common_title = 0x7f060007;
		public static final int umeng_common_description = 0x7f060008;
		public static final int umeng_common_progress_bar = 0x7f060009;
	}
