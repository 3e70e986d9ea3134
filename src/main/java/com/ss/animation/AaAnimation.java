/*
 * Plays the four frames under "animations/aa" once, through FrameAnimation.
 */
package com.ss.animation;

public final class AaAnimation extends FrameAnimation {
	public AaAnimation() {
		super(4, "animations/aa");
	}
}
