/*
 * Wraps a single integer error code, shown as XmppError: code in toString.
 */
package co.dortarel.sip1.service.xmpp;

public final class XmppError 
{
	private int code;

	public XmppError(int code)
	{
		this.code = code;
	}
		
	public final int getCode() {
		return code;
	}

	@Override
	public final String toString() {
		
		return String.format("XmppError: %d", code);
	}		
}
