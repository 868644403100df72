/*
 * Rebuilds an XmppContact from a Parcel through its Parcel constructor and allocates typed arrays
 * for the framework.
 */
package co.dortarel.sip1.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

final class XmppContactCreator implements Parcelable.Creator
{	
	public final Object createFromParcel(Parcel in) {
           return new XmppContact(in); 
       }
   
	public final Object[] newArray(int size) {
           return new XmppContact[size];
       }
}
