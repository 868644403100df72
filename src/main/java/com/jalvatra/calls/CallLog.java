package com.jalvatra.calls;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.dortarel.sip1.VippieDatabaseHelper;

import com.jalvatra.util.Uri;

import java.util.ArrayList;
import java.util.Date;

/**
 * The call log, in the calllog table; the date is kept as milliseconds in text.
 */
public final class CallLog {

	public final void addCallLogEntry(Uri uri, int type, int duration, Date date) {
		ContentValues values = new ContentValues();
		values.put("number", uri.getAddress());
		values.put("type", Integer.valueOf(type));
		values.put("duration", Integer.valueOf(duration));
		values.put("date", String.valueOf(date.getTime()));
		VippieDatabaseHelper.getDatabase().insert("calllog", null, values);
	}

	/**
	 * The newest first.
	 */
	public final CallLogEntry[] getEntries() {
		SQLiteDatabase database = VippieDatabaseHelper.getDatabase();
		ArrayList<CallLogEntry> entries = new ArrayList<CallLogEntry>();
		Cursor cursor = database.query("calllog", new String[] { "id", "number", "type", "duration", "date" }, null, null, null, null, "id DESC");
		try {
			while (cursor.moveToNext())
				entries.add(new CallLogEntry(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), new Date(Long.parseLong(cursor.getString(4)))));
		} finally {
			cursor.close();
		}
		return entries.toArray(new CallLogEntry[entries.size()]);
	}
}
