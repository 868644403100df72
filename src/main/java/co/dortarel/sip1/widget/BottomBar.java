/*
 * A bar whose content changes with its listener. Each setListener call empties the bar and
 * inflates the listener's layout into it. It then wires the listed buttons to one shared click
 * listener and finally lets the listener finish the setup.
 */
package co.dortarel.sip1.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A bar of buttons whose layout and clicks come from its listener.
 */
public class BottomBar extends LinearLayout {
	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates the listener's layout and sends its buttons' clicks to it; null empties the bar.
	 */
	public final void setListener(BottomBarButtonListener listener) {
		removeAllViews();
		if (listener != null) {
			LayoutInflater.from(getContext()).inflate(listener.getBottomBarLayout(), this);
			final BottomBarClickListener clickListener = new BottomBarClickListener(listener);
			for (int id : listener.getBottomBarButtonIds()) {
				// Every listed id must be present in the inflated layout, or findViewById returns
				// null here.
				findViewById(id).setOnClickListener(clickListener);
			}
			// This runs last, so the listener sees the buttons already wired.
			listener.setupBottomBar(this);
		}
	}

	/**
	 * Lays the bar out again after its buttons changed.
	 */
	public final void refresh() {
		requestLayout();
		invalidate();
	}
}
