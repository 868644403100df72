/*
 * Hides a view only once its animation ends, so the view stays visible while it animates out.
 */
package co.dortarel.sip1.ui;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	final View view;
	final int visibility;

	HideAnimationListener(View view, int visibility) {
		this.view = view;
		this.visibility = visibility;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Applies the stored visibility; start and repeat do nothing.
		view.setVisibility(visibility);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
