/*
 * Feeds a fixed array of contact numbers to a list, showing each one as a line of text from
 * ContactNumbers.getText. Rows come from the platform's single-text layout and are reused when the
 * list offers a recycled view.
 */
package co.dortarel.sip1.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvatra.contacts.ContactAddress;

/**
 * A contact's numbers, one a row.
 */
final class NumbersAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ContactAddress[] numbers;

	NumbersAdapter(Context context, ContactAddress[] numbers) {
		this.inflater = LayoutInflater.from(context);
		this.numbers = numbers;
	}

	@Override
	public final int getCount() {
		return numbers.length;
	}

	@Override
	public final Object getItem(int position) {
		return numbers[position];
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id; the array is never replaced, so ids stay stable.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The root of simple_list_item_1 is a TextView, so the cast holds; attachToRoot false lets
		// the list attach the row itself while the parent still supplies its layout parameters.
		final TextView view = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(ContactNumbers.getText(numbers[position]));
		return view;
	}
}
