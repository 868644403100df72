/*
 * Checked exception carrying an XmppError; toString delegates to it, so the error must be
 * non-null.
 */
package co.dortarel.sip1.service.xmpp;

public final class XmppException extends Exception 
{
	private XmppError error;

	public XmppException(XmppError error)
	{
		this.error = error;
	}
	
	public final XmppError getError() {
		return error;
	}
	
	public final String toString() {
		return error.toString();
	}
}
