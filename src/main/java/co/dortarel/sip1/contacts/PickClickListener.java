/*
 * Starts the picker's contact selection when its button is tapped.
 */
package co.dortarel.sip1.contacts;

import android.view.View;

final class PickClickListener implements View.OnClickListener {
	final AddressPicker picker;

	PickClickListener(AddressPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View view) {
		picker.pickContact();
	}
}
