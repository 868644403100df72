/*
 * Forwards a click on a call log row's button to the adapter's onCallButtonClick, passing the
 * entry this listener was built for.
 */
package co.dortarel.sip1.callslog;

import android.view.View;

import com.jalvatra.calls.CallLogEntry;

final class CallClickListener implements View.OnClickListener {

	final CallLogEntry call;
	final CallsLogAdapter adapter;

	CallClickListener( CallsLogAdapter adapter, CallLogEntry call ) {
		this.adapter = adapter;
		this.call = call;
	}

	public final void onClick( View v ) {
		adapter.onCallButtonClick( call );
	}
}
