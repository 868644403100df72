/*
 * Runnable that runs ContactMapper.queryContacts with the address as its filter against the app
 * database, so the cursor holds each account's label row plus the contacts whose name or JID
 * contains the address.
 */
package co.dortarel.sip1.service.hub;

import android.database.Cursor;

import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.service.hub.db.ContactMapper;

/**
 * Queries contacts for one address on the worker thread and delivers the cursor through
 * onSearchLoaded, not onCursorLoaded.
 */
final class SearchContactsTask implements Runnable {
    final ContactListService service;
    final String address;

    SearchContactsTask(ContactListService service, String address) {
        super();
        this.service = service;
        this.address = address;
    }

    @Override
    public final void run() {
        Cursor cursor = ContactMapper.queryContacts(VippieDatabaseHelper.getDatabase(), address);

        // The listener is read when the task runs, so a listener set after search() was called
        // still gets this result.
        if (service.listener != null) {
            service.listener.onSearchLoaded(cursor);
        }
    }
}
