package co.dortarel.sip1.service.hub;

import android.database.Cursor;

/**
 * Receives cursors from ContactListService: onConversationLoaded for search(), onCursorLoaded for
 * full or filtered list loads.
 */
public interface CursorCallback {
    void onConversationLoaded(Cursor contact);

    void onCursorLoaded(Cursor contact);
}
