/*
 * Margins and offsets are measured from the down event, not from the previous move, so many moves
 * add up no error. The getters return the values recorded at down, and a listener can use them to
 * limit the new margins.
 */
package co.dortarel.sip1.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

/**
 * Moves a view inside its parent with the finger, by its margins. On down it records the touch
 * point, the margins and the view's centre on screen; on move it offsets the margins by the
 * distance moved and lets the listener correct them.
 */
public final class DragTracker {
	private final View view;
	private DragListener listener;
	private float startX;
	private float startY;
	private int leftMargin;
	private int topMargin;
	private int centerX;
	private int centerY;

	public DragTracker(View view) {
		this.view = view;
	}

	public final void setListener(DragListener listener) {
		this.listener = listener;
	}

	public final boolean handleTouch(MotionEvent event) {
		// The view's layout params must be margin params, or this cast fails.
		final MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getRawX();
			startY = event.getRawY();
			// These are the margins at down; each move adds its offset to them, not to the current
			// margins.
			leftMargin = params.leftMargin;
			topMargin = params.topMargin;
			final Rect rect = new Rect();
			view.getGlobalVisibleRect(rect);
			centerX = rect.centerX();
			centerY = rect.centerY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates keep the distance right even as the view itself moves: down
			// at 100 and a move to 130 give dx 30, so leftMargin is the start value plus 30.
			final int dx = (int) (event.getRawX() - startX);
			final int dy = (int) (event.getRawY() - startY);
			params.leftMargin = leftMargin + dx;
			params.topMargin = topMargin + dy;
			if (listener != null)
				listener.onDrag(this, params, dx, dy);
			// Setting the params again makes the parent lay the view out at the new margins.
			view.setLayoutParams(params);
			return true;
		default:
			// Up and cancel are not consumed, and the margins stay where the last move put them.
			return false;
		}
	}

	public final View getView() {
		return view;
	}

	public final int getCenterX() {
		return centerX;
	}

	public final int getCenterY() {
		return centerY;
	}

	public final int getLeftMargin() {
		return leftMargin;
	}

	public final int getTopMargin() {
		return topMargin;
	}
}
