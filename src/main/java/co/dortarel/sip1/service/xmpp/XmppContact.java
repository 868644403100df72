/*
 * Pairs an XmppUri with a display name, a note and a database id, and can be passed between
 * components as a Parcelable. Identity is the URI alone: equals and hashCode ignore name, note and
 * id.
 */
package co.dortarel.sip1.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

public class XmppContact implements Parcelable, Cloneable {
	private XmppUri uri;
	private String name;
	private String note;
	/**
	 * Stays -1 unless the four-argument or Parcel constructor sets another value.
	 */
	private long databaseId = -1L;

	public XmppContact(XmppUri uri) {
		this(uri, null);
	}
	
	public XmppContact(XmppUri uri, String name) 
	{
		this(-1L, uri, name, "");
	}

	public XmppContact(long databaseId, XmppUri uri, String name, String note)
	{
		// Rejects a null URI up front, since equals, hashCode and writeToParcel all dereference
		// it.
		if(uri == null)
		{
			throw new NullPointerException();
		}
		
		this.databaseId = databaseId;
		this.uri = uri;
		this.name = name;
		this.note = note;
	}

	public final XmppUri getUri() {
		return uri;
	}

	public final String getName() {
		return name;
	}

	public final String getNote() {
		return note;
	}
	
	@Override
	public boolean equals(Object o) 
	{
		if( o == null || !(o instanceof XmppContact))
		{
			return false;
		}
		else if(o == this)
		{
			return true;
		}
		
		XmppContact contact = (XmppContact)o;
		return uri.equals(contact.uri);			
	}
	
	@Override
	public int hashCode() 
	{
		return uri.hashCode();
	}

	public String toString() 
	{
		return String.format("jid: %s name: %s", uri, name);
	}

	/**
	 * Parcelable implementation
	 */
	
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The Parcel constructor reads the same four fields in this exact order, so both must change
	 * together.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(databaseId);
		uri.writeToParcel(dest, flags);		
		dest.writeString(name);
		dest.writeString(note);		
	}

	public static final Parcelable.Creator CREATOR = new XmppContactCreator();
	
	public XmppContact(Parcel in)
	{
		databaseId = in.readLong();
		uri = new XmppUri(in);		
		name = in.readString();
		note = in.readString();
	}
	
}
