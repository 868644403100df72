/*
 * Avatar validator that accepts a load only while the activity's focused call has a remote display
 * name equal to the requested name; no focused call rejects it.
 */
package co.dortarel.sip1.dialer;

import co.dortarel.sip1.contacts.AvatarValidator;

import com.jalvatra.sip.SipCall;

final class ContactNameMatcher implements AvatarValidator {

	final NewCallingActivity activity;
	private String name;

	public ContactNameMatcher( final NewCallingActivity activity, final String name ) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public final boolean isValid() {
		SipCall matchCall = activity.getFocusedCall();

		if ( matchCall != null ) {
			String call = matchCall.getRemoteUri().getDisplayName();
			return name.equals( call );
		}
		return false;
	}
}
