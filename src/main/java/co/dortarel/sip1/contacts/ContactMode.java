/*
 * Says whether the contact list is for calling or for picking a number, and carries that choice
 * through an Intent extra as the constant's name.
 */
package co.dortarel.sip1.contacts;

import android.content.Intent;

/**
 * What the contact list is for: calling (NORMAL) or picking a number for the caller.
 */
public enum ContactMode {
	NORMAL, PICK_PHONE_NUMBER;

	private static final String EXTRA_MODE = "contact_mode";

	public static ContactMode fromIntent(Intent intent) {
		final String mode = intent.getStringExtra(EXTRA_MODE);
		// A missing extra means NORMAL. An unknown name makes valueOf throw
		// IllegalArgumentException.
		return mode != null ? valueOf(mode) : NORMAL;
	}

	public final void writeTo(Intent intent) {
		intent.putExtra(EXTRA_MODE, name());
	}
}
