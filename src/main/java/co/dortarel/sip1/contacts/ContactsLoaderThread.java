/*
 * Builds a snapshot array of contact items on a background thread, letting each source append to
 * one list under the given filter, then posts the array to the handler as message 1. Each loader
 * first waits for the previous one to finish and then destroys it, so snapshots are delivered in
 * start order.
 */
package co.dortarel.sip1.contacts;

import android.os.Handler;

import com.jalvatra.util.AppLog;

import java.util.ArrayList;

final class ContactsLoaderThread extends Thread {
	private Handler handler;
	private int filter;
	private ContactListSource[] sources;
	private ContactsLoaderThread previous;

	public ContactsLoaderThread(Handler handler, int filter,
			ContactListSource[] sources, ContactsLoaderThread previous) {
		this.handler = handler;
		this.filter = filter;
		this.sources = sources;
		this.previous = previous;
	}

	/**
	 * With handler null this loader posts nothing; run copies handler into a local before checking
	 * it, so a destroy in between cannot null it mid-send.
	 */
	public final void destroy() {
		handler = null;
		sources = null;
	}

	public final void run() {
		AppLog.verbose("Contacts loading thread started");
		if (previous != null) {
			try {
				previous.join();
				previous.destroy();
			} catch (Exception e) {
				AppLog.debug(e);
			}
		}
		ArrayList list = new ArrayList();
		for (ContactListSource source : sources) {
			source.populate(list, filter);
		}
		ContactItem[] pool = new ContactItem[list.size()];
		list.toArray(pool);
		Handler current = handler;
		if (current != null) {
			current.sendMessage(current.obtainMessage(1, pool));
		}
	}
}
