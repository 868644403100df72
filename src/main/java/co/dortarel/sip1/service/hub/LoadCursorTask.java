/*
 * Queries the contact list on the worker thread and hands the cursor to the callback. The query
 * uses the service's current filter, or none when the filter is empty.
 */
package co.dortarel.sip1.service.hub;

import android.database.Cursor;

import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.service.hub.db.ContactMapper;

/**
 * The callback is captured at construction, unlike SearchContactsTask, which reads service.listener
 * when it runs.
 */
final class LoadCursorTask implements Runnable {
    final ContactListService service;

    private CursorCallback callback;

    public LoadCursorTask(ContactListService service, CursorCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Cursor result;

        // The filter is read when the task runs, not when it is queued. A search or loadAll called
        // in between therefore changes what this load returns.
        if (service.filter.equals("")) {
            result = ContactMapper.queryContacts(VippieDatabaseHelper.getDatabase());
        } else {
            result = ContactMapper.queryContacts(VippieDatabaseHelper.getDatabase(), service.filter);
        }

        if (this.callback != null) {
            this.callback.onCursorLoaded(result);
        }
    }
}
