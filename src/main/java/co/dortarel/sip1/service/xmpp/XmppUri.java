/*
 * Extends the base Uri with the xmpp scheme, a bare JID built from user and host, a parse factory
 * and Parcelable support delegated to the base class.
 */
package co.dortarel.sip1.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvatra.util.Uri;

/**
 * Represents an XMPP uri.
 */
public class XmppUri extends Uri {
		
	public XmppUri(String user, String host) {
		super(user, host, null, "");
	}
		
	protected XmppUri() {
		super();
	}

	@Override
	public final String getScheme() {
		return "xmpp";
	}

	/**
	 * The bare JID, user@host.
	 */
	public final String getJid() {
		// Built from user and host only, so user bob and host h give bob@h.
		return String.format("%s@%s", getUser(), getHost());
	}
	
	public static XmppUri parse(String text)
	{
		if(text == null)
		{
			return null;
		}
		
		// Null text has already returned null; if Uri.createInstance returns null, a plain XmppUri
		// is made instead, and Uri.parse fills it from the text.
		XmppUri xmppUri = (XmppUri) Uri.createInstance(XmppUri.class);		
		if(xmppUri == null)
		{
			xmppUri = new XmppUri();			
		}
		
		return (XmppUri) Uri.parse(text, xmppUri);
	}
	
		
	/**
	 * Parcelable implementation
	 */
	
	public int describeContents() {
		return super.describeContents();
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator CREATOR = new XmppUriCreator();

	protected XmppUri(Parcel in)
	{
		super(in);		
	}
	
}
