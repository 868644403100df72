/*
 * Asks the contacts screen to schedule an update whenever presence changes, through the activity
 * reference it was built with.
 */
package co.dortarel.sip1.contacts;

import com.jalvatra.sip.PresenceListener;

final class ContactsPresenceListener implements PresenceListener  {
	final ContactsActivity activity;
	
	ContactsPresenceListener(ContactsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only presence changes refresh the contacts view; subscription changes are ignored here.
	 */
	@Override
	public final void onPresenceChanged() {
		activity.scheduleUpdate();
	}

	@Override
	public final void onSubscriptionsChanged() {
	}
}
