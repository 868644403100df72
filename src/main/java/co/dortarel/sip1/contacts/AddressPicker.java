/*
 * Wraps the address row of a message screen. The pick button opens ContactsActivity in
 * PICK_PHONE_NUMBER mode for a result, and the owning activity must pass its onActivityResult to
 * handleActivityResult, which writes the picked number into the address box.
 */
package co.dortarel.sip1.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import co.dortarel.sip1.R;

import com.jalvatra.util.Uri;

/**
 * The recipient row of a new message (layout address_picker): an address box and a button that
 * picks a contact's number in the contact list.
 */
public final class AddressPicker {
	/**
	 * This code marks results as the picker's own, so handleActivityResult can leave every other
	 * request to the activity.
	 */
	private static final int REQUEST_PICK = 100;

	final Activity activity;
	private final View row;
	private final EditText addressInput;

	public AddressPicker(Activity activity) {
		this.activity = activity;
		row = activity.findViewById(R.id.address_picker);
		addressInput = (EditText) activity.findViewById(R.id.edt_address);
		activity.findViewById(R.id.btn_address_pick).setOnClickListener(new PickClickListener(this));
	}

	final void pickContact() {
		final Intent intent = new Intent(activity, ContactsActivity.class);
		// The mode travels in the intent, so ContactsActivity opens as a picker rather than a
		// calling list.
		ContactsActivity.applyIntent(ContactMode.PICK_PHONE_NUMBER, intent);
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	public final void reset() {
		addressInput.setText("");
	}

	public final void showPicker() {
		setPickerVisible(true);
		addressInput.requestFocus();
	}

	public final void setPickerVisible(boolean visible) {
		row.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final EditText getAddressInput() {
		return addressInput;
	}

	/**
	 * Puts a picked number into the address box.
	 * @return true if the result was the picker's
	 */
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other requests are not touched, and the false return tells the caller to
		// handle them itself.
		if (requestCode != REQUEST_PICK) {
			return false;
		}
		// A cancelled pick still counts as handled and leaves the address box as it was.
		if (resultCode == Activity.RESULT_OK) {
			// The picked number arrives as a parcelable "uri" extra; if it is missing, nothing is
			// written.
			final Uri uri = data.getParcelableExtra("uri");
			if (uri != null) {
				addressInput.setText(uri.getNumber());
			}
		}
		return true;
	}
}
