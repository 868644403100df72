/*
 * Shows every adapter item in one row, and rebuilds all children on each layout pass, shifted left
 * by a scroll offset. The observer requests a layout whenever the adapter's data changes. Touch
 * moves change the offset and also request a layout, so dragging creates the children again. A
 * gesture that never strays more than 10 pixels from its down point counts as a tap. The tap is
 * matched to the child under the finger and sent to the item click listener.
 */
package co.dortarel.sip1.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right that scrolls sideways with the finger; a tap on an item reaches
 * the item click listener.
 */
public final class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private final DataSetObserver observer = new HorizontalListObserver(this);
	/**
	 * Pixels scrolled past the left edge; the move handler keeps it at zero or more and sets no
	 * upper limit.
	 */
	private int offset;
	/**
	 * The touch x and offset at the last down; each move is measured from them, not from the
	 * previous move.
	 */
	private float downX;
	private int downOffset;
	/**
	 * Set once a move goes beyond 10 pixels, and stays set until the next down, so dragging back
	 * to the start does not make the gesture a tap.
	 */
	private boolean dragged;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setListAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	@Override
	public final ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public final void setAdapter(ListAdapter adapter) {
		// The old adapter is unhooked first, so its later changes no longer reach this view.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		requestLayout();
	}

	@Override
	public final View getSelectedView() {
		return null;
	}

	@Override
	public final void setSelection(int position) {
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Children are discarded and created again on every pass, and getView is given no view to
		// reuse.
		removeAllViewsInLayout();
		if (adapter == null)
			return;
		final int height = bottom - top;
		// The first child starts offset pixels left of the edge: with offset 50 and widths 120 and
		// 80, children span -50 to 70 and 70 to 150.
		int x = -offset;
		for (int i = 0; i < adapter.getCount(); i++) {
			final View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null)
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addViewInLayout(child, -1, params, true);
			// The width is measured without a limit, and the height is forced to the view's own
			// height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downOffset = offset;
			dragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive dx and scrolls forward: down at x 300 and
			// now at 260 adds 40 to the offset recorded at down.
			final int dx = (int) (downX - event.getX());
			dragged = dragged || Math.abs(dx) > 10;
			offset = Math.max(0, downOffset + dx);
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragged)
				clickChildAt((int) event.getX(), (int) event.getY());
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void clickChildAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				// The child index is used as the adapter position, because onLayout adds one child
				// per item, in order.
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}
}
