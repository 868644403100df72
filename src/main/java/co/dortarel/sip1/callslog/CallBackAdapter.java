/*
 * Call log row adapter whose row button calls the entry's number back through
 * VippieApplication.startCall.
 */
package co.dortarel.sip1.callslog;

import com.jalvatra.calls.CallLogEntry;
import com.jalvatra.sip.SipUri;

import co.dortarel.sip1.VippieApplication;

/**
 * The call log's rows; the row button calls the number back.
 */
final class CallBackAdapter extends CallsLogAdapter {
	final CallsLogActivity activity;

	CallBackAdapter(CallsLogActivity activity) {
		super(activity, true, false);
		this.activity = activity;
	}

	@Override
	public final void onCallButtonClick(CallLogEntry call) {
		// The number is parsed into a SipUri, and startCall adds the account's server when it has
		// no host.
		VippieApplication.startCall(activity, SipUri.parse(call.getNumber()), 1);
	}
}
