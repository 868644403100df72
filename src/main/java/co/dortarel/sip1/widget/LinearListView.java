/*
 * Creates one child per adapter item in a plain LinearLayout and rebuilds all of them on every
 * data change.
 */
package co.dortarel.sip1.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that does not scroll: one child per adapter item, rebuilt when the data changes. It can
 * live inside a row of another list.
 */
public final class LinearListView extends LinearLayout {
	private ListAdapter adapter;
	private final DataSetObserver observer = new LinearListObserver(this);

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setAdapter(ListAdapter adapter) {
		// The old adapter is unhooked, so it stops rebuilding this view.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		rebuild();
	}

	final void rebuild() {
		// All items are created again on every change; getView gets no view to reuse.
		removeAllViews();
		if (adapter == null)
			return;
		// Children are added in adapter order, and an empty adapter leaves the list empty.
		for (int i = 0; i < adapter.getCount(); i++)
			addView(adapter.getView(i, null, this));
	}
}
