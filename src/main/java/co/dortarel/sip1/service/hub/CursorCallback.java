package co.dortarel.sip1.service.hub;

import android.database.Cursor;

/**
 * Receives cursors from ContactListService: onSearchLoaded for search(), onCursorLoaded for
 * full or filtered list loads.
 */
public interface CursorCallback {
    void onSearchLoaded(Cursor cursor);

    void onCursorLoaded(Cursor cursor);
}
