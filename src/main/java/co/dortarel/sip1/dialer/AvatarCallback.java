/*
 * Avatar validator for call list rows: isValid returns true for every request, so each avatar load
 * is accepted.
 */
package co.dortarel.sip1.dialer;

import co.dortarel.sip1.contacts.AvatarValidator;

final class AvatarCallback implements AvatarValidator {
	
	final CallsListScreen owner;
	private String name;
	
	public AvatarCallback(CallsListScreen owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public final boolean isValid() {
		return true;
	}
}
