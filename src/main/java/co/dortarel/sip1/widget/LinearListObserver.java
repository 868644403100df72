/*
 * Rebuilds the linear list's children whenever its adapter reports a change or an invalidation.
 */
package co.dortarel.sip1.widget;

import android.database.DataSetObserver;

final class LinearListObserver extends DataSetObserver {
	final LinearListView view;

	LinearListObserver(LinearListView view) {
		this.view = view;
	}

	@Override
	public final void onChanged() {
		view.rebuild();
	}

	@Override
	public final void onInvalidated() {
		view.rebuild();
	}
}
