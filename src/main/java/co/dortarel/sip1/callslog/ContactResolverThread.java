/*
 * Attaches a contact or placeholder to each entry in the adapter's items, read when the thread
 * runs, through the shared resolveContact lookup.
 */
package co.dortarel.sip1.callslog;

import com.jalvatra.calls.CallLogEntry;

final class ContactResolverThread extends Thread {

	final CallsLogAdapter adapter;

	ContactResolverThread( CallsLogAdapter adapter ) {
		this.adapter = adapter;
	}

	public final void run() {
		for ( CallLogEntry call : adapter.items ) {
			CallsLogAdapter.resolveContact( call );
		}
	}

}
