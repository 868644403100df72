/*
 * Rotates an arrow image to a given angle. When started, it slides the arrow 20 pixels along that
 * direction, over and over, until it is stopped.
 */
package co.dortarel.sip1.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * An arrow that points from the lock to an answer or reject target and moves towards it while
 * started. Angle 0 points left, 90 up, 180 right.
 */
public final class AnsweringArrow extends ImageView {
	private int angle;

	public AnsweringArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setAngle(int degrees) {
		angle = degrees;
		// The stored angle picks the direction of movement, and the rotation turns the image to
		// match.
		setRotation(degrees);
	}

	public final void start() {
		final float distance = 20f;
		// Any angle other than 90 or 180 moves left, the same as 0: 45 gives dx -20 and dy 0.
		final float dx = angle == 180 ? distance : (angle == 90 ? 0f : -distance);
		final float dy = angle == 90 ? -distance : 0f;
		final Animation animation = new TranslateAnimation(0f, dx, 0f, dy);
		animation.setDuration(800L);
		// It repeats until stop clears it; each repeat jumps back to the start rather than
		// reversing.
		animation.setRepeatCount(Animation.INFINITE);
		startAnimation(animation);
	}

	public final void stop() {
		clearAnimation();
	}
}
