/*
 * Rebuilds an XmppUri from a Parcel through its protected Parcel constructor and allocates typed
 * arrays for the framework.
 */
package co.dortarel.sip1.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

final class XmppUriCreator implements Parcelable.Creator
{	
	public final Object createFromParcel(Parcel in) {
           return new XmppUri(in); 
       }
   
	public final Object[] newArray(int size) {
           return new XmppUri[size];
       }
}
