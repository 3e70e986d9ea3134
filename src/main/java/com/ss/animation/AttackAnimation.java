/*
 * Plays the six frames under "animations/attack" once, through FrameAnimation.
 */
package com.ss.animation;

public final class AttackAnimation extends FrameAnimation {
	public AttackAnimation() {
		super(6, "animations/attack");
	}
}
