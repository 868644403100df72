/*
 * Pairs a visibility change with an animation: showing sets the visibility before the animation
 * starts, and hiding defers it to the animation's end through a listener.
 */
package co.dortarel.sip1.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows or hides a view with an animation. A view that goes away keeps showing until its
 * animation ends.
 */
public final class ViewAnimations {
	private ViewAnimations() {
	}

	public static void setVisibility(View view, int visibility, Animation animation) {
		if (visibility == View.VISIBLE) {
			view.setVisibility(visibility);
			view.startAnimation(animation);
		} else {
			// Replaces any listener the animation already had.
			animation.setAnimationListener(new HideAnimationListener(view, visibility));
			view.startAnimation(animation);
		}
	}
}
