/*
 * Turns the adapter's data-change and invalidation signals into a layout request on the horizontal
 * list, which then rebuilds its children.
 */
package co.dortarel.sip1.ui;

import android.database.DataSetObserver;

final class HorizontalListObserver extends DataSetObserver {
	final HorizontalListView view;

	HorizontalListObserver(HorizontalListView view) {
		this.view = view;
	}

	@Override
	public final void onChanged() {
		view.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		view.requestLayout();
	}
}
