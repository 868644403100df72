/*
 * Backs the watchers list: items is the array on screen, and selected is the set of checked URIs,
 * which SelectionListener updates as boxes change and setItems trims on each refresh.
 */
package co.dortarel.sip1.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import co.dortarel.sip1.R;

import com.jalvatra.sip.SipUri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The watchers of one subscription list, each with a selection box.
 */
final class SubscriptionsAdapter extends BaseAdapter {
	final PresenceSubscriptionsList list;
	private SipUri[] items = new SipUri[0];
	/**
	 * Membership uses SipUri equality, so a selection survives a refresh that returns equal but
	 * new URI objects.
	 */
	private final Set selected = new HashSet();

	SubscriptionsAdapter(PresenceSubscriptionsList list) {
		this.list = list;
	}

	/**
	 * Shows new watchers; the selection keeps only those still listed.
	 */
	final void setItems(SipUri[] items) {
		this.items = items;
		// For example, selected {a, b} with new items [b, c] leaves {b}, and an empty array clears
		// the selection.
		selected.retainAll(Arrays.asList(items));
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.length;
	}

	@Override
	public final Object getItem(int position) {
		return items[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final View view = convertView != null ? convertView
				: LayoutInflater.from(list).inflate(R.layout.presence_subscriptions_list_row, parent, false);
		final SipUri uri = items[position];
		final CheckBox check = (CheckBox) view.findViewById(R.id.presence_subscriptions_row_check);
		// The recycled box's listener is removed first; otherwise setChecked would report the
		// change to the listener of the URI this row showed before.
		check.setOnCheckedChangeListener(null);
		check.setChecked(selected.contains(uri));
		check.setOnCheckedChangeListener(new SelectionListener(this, uri));
		((TextView) view.findViewById(R.id.presence_subscriptions_row_address)).setText(PresenceSubscriptionsList.displayAddress(uri));
		return view;
	}

	final int getSelectedCount() {
		return selected.size();
	}

	/**
	 * notifyDataSetChanged is not called here, so the boxes on screen change only when the list
	 * redraws.
	 */
	final void selectAll(boolean select) {
		selected.clear();
		if (select) {
			selected.addAll(Arrays.asList(items));
		}
	}

	final SipUri[] getSelected() {
		// The order follows the hash set, not the list.
		return (SipUri[]) selected.toArray(new SipUri[selected.size()]);
	}

	final void setSelected(SipUri uri, boolean select) {
		if (select) {
			selected.add(uri);
		} else {
			selected.remove(uri);
		}
	}
}
