/*
 * Passes a bottom bar button's click to the listener; the cast fails if a listed view is not this
 * package's Button.
 */
package co.dortarel.sip1.widget;

import android.view.View;

final class BottomBarClickListener implements View.OnClickListener {
	final BottomBarButtonListener listener;

	BottomBarClickListener(BottomBarButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		listener.onButtonClick((Button) view);
	}
}
