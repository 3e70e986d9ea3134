/*
 * Integer IDs of the raw resources, named after game actions such as attack, buy, eat and open.
 */
package com.ss.game.magictower.xinxinmota;

public final class R$raw {
		public static final int after_attack = 0x7f040000;
		public static final int attack = 0x7f040001;
		public static final int buy = 0x7f040002;
		public static final int eat = 0x7f040003;
		public static final int one = 0x7f040004;
		public static final int open = 0x7f040005;
		public static final int two = 0x7f040006;
	}
