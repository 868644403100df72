/*
 * The callback DragTracker makes on each move, with the distance in pixels from the down point.
 */
package co.dortarel.sip1.widget;

import android.view.ViewGroup.MarginLayoutParams;

/**
 * Hears a dragged view; it may change the new margins before they are applied.
 */
public interface DragListener {
	void onDrag(DragTracker sender, MarginLayoutParams params, int leftOffset, int topOffset);
}
