/*
 * Parcelable creator behind SipUri.CREATOR; it reads the fields through SipUri(Parcel) in the
 * order Uri.writeToParcel writes them.
 */
package com.jalvatra.sip;

import android.os.Parcel;
import android.os.Parcelable;

final class SipUriCreator implements Parcelable.Creator<SipUri> {
	public final SipUri createFromParcel(Parcel in) {
		return new SipUri(in);
	}

	public final SipUri[] newArray(int size) {
		return new SipUri[size];
	}
}
