/*
 * Holds a JID, an avatar hash and an optional URL; the fields are set only by the constructors.
 */
package co.dortarel.sip1.service.xmpp;

public final class AvatarInfo 
{
	private String jid;
	private String hash;
	private String url;
	
	/**
	 * Leaves url null, so toString prints it as null.
	 */
	public AvatarInfo(String jid, String hash) 
	{
		this.jid = jid;
		this.hash = hash;
	}

	public AvatarInfo(String jid, String hash, String url) 
	{
		this.jid = jid;
		this.hash = hash;
		this.url = url;
	}

	public final String getJid() {
		return jid;
	}

	public final String getHash() {
		return hash;
	}
	
	@Override
	public final String toString() {
		return String.format("jid: %s hash: %s url: %s", jid, hash, url); 
	}
}
