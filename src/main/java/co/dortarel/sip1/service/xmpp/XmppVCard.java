/*
 * Abstract vCard of one contact: subclasses supply the JID, avatar hash and avatar bytes, and
 * toString builds a log line from them.
 */
package co.dortarel.sip1.service.xmpp;

public abstract class XmppVCard 
{
	public abstract String getJid();

	public abstract String getAvatarHash();

	public abstract byte[] getAvatarData();

	@Override
	public String toString() {
		
		// Prints only whether avatar data exists, for example "avatarData: true", and never the
		// bytes.
		return String.format("vCard jid: %s avatarHash: %s avatarData: %b", 
				getJid(), getAvatarHash(), getAvatarData() != null);
	}		
}
