/*
 * Holds a message body with its full JID, the bare JID derived from it and an arbitrary tag the
 * caller may attach.
 */
package co.dortarel.sip1.service.xmpp;

public final class XmppMessage {

	private String jid;
	private String from;
	private String body;
	private Object tag;

	
	public XmppMessage(String jid, String body) {

		this.jid = jid;
		
		// Cuts at the last slash, so a@b/res gives from a@b; a JID without a slash is kept whole,
		// and a null JID throws.
		int pos = jid.lastIndexOf('/');
		
		String bareJid = pos >= 0 ? jid.substring(0, pos) : jid;
		
		this.from = bareJid;
		this.body = body;
	}

        
	public final String getFrom() {
		return from;
	}

	public final String getBody() {
		return body;
	}        

	public final void setTag(Object tag) {
		this.tag = tag;
	}

	public final Object getTag() {
		return tag;
	}
	
	@Override
	public final String toString() {
		return String.format("jid: %s body: %s", jid, body); 
	}

}
