/*
 * Writes call records to the calllog table of the shared application database and reads them back
 * as entries. Its data listeners are told after every insert. They live in a copy-on-write list,
 * so adding or removing one during a notification is allowed. Each read queries the database
 * again, and nothing is kept in memory.
 */
package com.jalvatra.calls;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.dortarel.sip1.VippieDatabaseHelper;

import com.jalvatra.util.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import com.jalvatra.data.DataListener;

/**
 * The call log, in the calllog table; the date is kept as milliseconds in text.
 */
public final class CallLog {
	private final CopyOnWriteArrayList<DataListener> listeners = new CopyOnWriteArrayList<DataListener>();

	public final void addListener(DataListener listener) {
		listeners.addIfAbsent(listener);
	}

	public final void removeListener(DataListener listener) {
		listeners.remove(listener);
	}

	public final void addCallLogEntry(Uri uri, int type, int duration, Date date) {
		ContentValues values = new ContentValues();
		// Only the URI's address is stored, in the number column.
		values.put("number", uri.getAddress());
		values.put("type", Integer.valueOf(type));
		values.put("duration", Integer.valueOf(duration));
		// The date is stored as text of epoch milliseconds; getEntries parses it back with
		// Long.parseLong, so a non-numeric value there throws.
		values.put("date", String.valueOf(date.getTime()));
		VippieDatabaseHelper.getDatabase().insert("calllog", null, values);
		// Listeners are told once the insert call returns.
		for (DataListener listener : listeners)
			listener.onDataChanged();
	}

	/**
	 * The newest first.
	 */
	public final CallLogEntry[] getEntries() {
		SQLiteDatabase database = VippieDatabaseHelper.getDatabase();
		ArrayList<CallLogEntry> entries = new ArrayList<CallLogEntry>();
		// Rows are sorted by id, highest first.
		Cursor cursor = database.query("calllog", new String[] { "id", "number", "type", "duration", "date" }, null, null, null, null, "id DESC");
		try {
			while (cursor.moveToNext())
				entries.add(new CallLogEntry(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), new Date(Long.parseLong(cursor.getString(4)))));
		} finally {
			// The cursor is closed in finally, so a failed parse still frees it.
			cursor.close();
		}
		return entries.toArray(new CallLogEntry[entries.size()]);
	}
}
