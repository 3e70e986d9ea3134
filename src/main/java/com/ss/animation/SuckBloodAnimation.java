/*
 * Plays the eight suckblood frames once, through FrameAnimation.
 */
package com.ss.animation;

public final class SuckBloodAnimation extends FrameAnimation {
	public SuckBloodAnimation() {
		super(8, "animations/suckblood");
	}
}
