/*
 * Selects a contact's numbers whose type bit is set in a mask. load fills two matching arrays, the
 * Uris and the dialog labels, for a choice dialog; the static helpers count the matches, return
 * the first one, and give the text shown for a number.
 */
package co.dortarel.sip1.contacts;

import android.content.Context;

import co.dortarel.sip1.R;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactAddress;
import com.jalvatra.util.Uri;

/**
 * A contact's numbers of the types in a mask (bit 1 << type: 0 phone numbers, 1 the SIP
 * address), and the choice among them.
 */
public final class ContactNumbers {
	private Uri[] uris = new Uri[0];
	private CharSequence[] items = new CharSequence[0];

	/**
	 * Loads the contact's numbers of the types in mask as choices.
	 */
	public final void load(Context context, Contact contact, int mask) {
		final ContactAddress[] numbers = contact.getNumbers();
		// A first pass counts the matches, so the arrays fit exactly, and i advances only on a
		// match.
		uris = new Uri[countNumbers(contact, mask)];
		items = new CharSequence[uris.length];
		int i = 0;
		for (int j = 0; j < numbers.length; ++j) {
			if (isInMask(numbers[j], mask)) {
				uris[i] = numbers[j].getUri();
				// items[i] labels uris[i], so the index picked in the dialog selects the matching
				// Uri.
				items[i++] = context.getString(numbers[j].getType() == 1 ? R.string.number_type_sip : R.string.number_type_phone,
						getText(numbers[j]));
			}
		}
	}

	public final Uri[] getUris() {
		return uris;
	}

	public final CharSequence[] getItems() {
		return items;
	}

	public static int countNumbers(Contact contact, int mask) {
		final ContactAddress[] numbers = contact.getNumbers();
		int count = 0;
		for (int i = 0; i < numbers.length; ++i) {
			if (isInMask(numbers[i], mask)) {
				++count;
			}
		}
		return count;
	}

	/**
	 * The first number of the types in mask, or null.
	 */
	public static Uri getOnlyNumber(Contact contact, int mask) {
		final ContactAddress[] numbers = contact.getNumbers();
		for (int i = 0; i < numbers.length; ++i) {
			if (isInMask(numbers[i], mask)) {
				return numbers[i].getUri();
			}
		}
		return null;
	}

	static boolean isInMask(ContactAddress number, int mask) {
		// Worked example: mask 1 keeps only phone numbers (type 0), mask 2 only the SIP address
		// (type 1), and mask 3 keeps both.
		return (mask & (1 << number.getType())) != 0;
	}

	/**
	 * The number as the user sees it.
	 */
	static String getText(ContactAddress number) {
		// A SIP address is shown in full, and a phone number only as its number.
		return number.getType() == 1 ? number.getUri().getAddress() : number.getUri().getNumber();
	}

}
