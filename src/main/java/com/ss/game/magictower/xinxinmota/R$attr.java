/*
 * Holds no attribute resource IDs; the class is empty.
 */
package com.ss.game.magictower.xinxinmota;

public final class R$attr {
	}
