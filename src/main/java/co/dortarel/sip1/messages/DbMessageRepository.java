/*
 * Saves, updates, deletes and loads messages in the SQLite table named by the subclass, turning
 * rows back into Message objects. Subclasses supply the table name, the type stamped on every
 * loaded message, and an address prefix. Address lookups match both the prefixed and the
 * unprefixed form. fetchThreads takes one row per stored address and then runs a separate query
 * for each one, so its cost grows with the number of threads.
 */
package co.dortarel.sip1.messages;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.dortarel.sip1.VippieDatabaseHelper;

import com.jalvatra.messaging.Message;
import com.jalvatra.util.AppLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public abstract class DbMessageRepository {
	
	private final DateFormat dateFormat =
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Column order matters: readMessage and fetchThreads read cursor fields by these indexes, so
	 * any reordering must be matched there.
	 */
	private final static String[] columns = {
		"id", // 0
		"address", // 1
		"body",  // 2
		"status", // 3
		"date",  // 4
		"folder", // 5
		"conf_id"  // 6
	};
	
	private SQLiteDatabase database =
		VippieDatabaseHelper.getDatabase();

	protected DbMessageRepository() {
	}
	
	protected abstract String getTableName();
	protected abstract int getMessageType();
	protected abstract String getPrefix();
	
	/**
	 * With prefix p, "p:x" becomes "x" and "x" is returned unchanged; addPrefix does the reverse,
	 * so together they give both stored forms of one address.
	 */
	private String stripPrefix(final String address) {
		String prefix = getPrefix() + ":";
		return address.startsWith(prefix)
			? address.substring(prefix.length()) : address;
	}
	
	private String addPrefix(final String address) {
		String prefix = getPrefix() + ":";
		return !address.startsWith(prefix)
			? String.format("%s%s", prefix, address) : address;
	}
	
	
	/**
	 * Inserts a row and stores the id returned by insert in the message; that id is -1 if the
	 * insert failed.
	 */
	public final Message save(final Message message) {
		
		final ContentValues cv =
			new ContentValues();
		
		cv.put("address", message.getAddress());
		cv.put("body", message.getText());
		cv.put("status", message.getStatus());
		cv.put("date", dateFormat.format(message.getDate()));
		cv.put("conf_id", message.getConfId());
		
		final long id =
			database.insert(getTableName(), null, cv);
		
		message.setId(id);
		
		return message;
	}
	
	/**
	 * Rewrites the five data columns of the row whose id matches the message's id and returns the
	 * number of rows changed, 0 when no row has that id.
	 */
	public final int update(final Message message) {
		final ContentValues values =
				new ContentValues();

		values.put("address", message.getAddress());
		values.put("body", message.getText());
		values.put("status", message.getStatus());
		values.put("date", dateFormat.format(message.getDate()));
		values.put("conf_id", message.getConfId());
		
		String whereClause = "id = ?";
		String[] whereArgs = new String[]{ String.valueOf(message.getId()) };
		
		return database
				.update(getTableName(), values, whereClause, whereArgs);
	}
	
	/**
	 * Returns null unless exactly one row matches.
	 */
	public final Message findById(long id) {
		Vector result = queryMessages("id = ?",
				new String[]{String.valueOf(id)});
		return (result.size() == 1) ? ((Message) result.get(0)) : null;
	}

	/**
	 * For prefix p, both "x" and "p:x" query address = "x" OR address = "p:x", so a conversation
	 * stored in mixed forms comes back as one list, oldest first.
	 */
	public final Vector findByAddress(final String address) {
		final String whereExpr =
			String.format("%s = ? OR %s = ?", "address", "address");
		
		final String strippedAddress = stripPrefix(address);
		final String addedAddress = addPrefix(address);
		
		return queryMessages(whereExpr,
				new String[]{strippedAddress, addedAddress});
	}

	public final void deleteById(long id) {
		String[] whereArgs = new String[] {
				String.valueOf(id)
		};
		
		database
				.delete(getTableName(), "id = ?", whereArgs);
	}
	
	/**
	 * A null address deletes nothing; otherwise rows under both the prefixed and the unprefixed
	 * form are removed, as in findByAddress.
	 */
	public final void deleteByAddress(final String address) {
		if (address != null) {
			final String whereExpr =
				String.format("%s = ? OR %s = ?", "address", "address");
			
			final String strippedAddress = stripPrefix(address);
			final String addedAddress = addPrefix(address);
			
			database.delete(getTableName(), whereExpr, new String[]{strippedAddress, addedAddress});
		}
	}
	
	/**
	 * Searches database for message threads > order by date desc
	 */
	public final Vector fetchThreads() {

		final long startMillis =
			System.currentTimeMillis();
		
		// Grouping by address gives one cursor row per distinct stored address string; only column
		// 1 of each row is used, to load that address's full message list.
		final Cursor c =
			database.query(true, getTableName(),
					columns, null, null,
					"address", null, "date desc", null);

		final int threadCount =
			c.getCount();
		final Vector threads =
			new Vector(threadCount);

		while (c.moveToNext()) {
			final String address =
				c.getString(1);

			// Rows with a null address are skipped and form no thread.
			if (address != null) {
				final com.jalvatra.messaging.MessageThread
					newThread = new com.jalvatra.messaging.MessageThread(findByAddress(address), getMessageType());
				
				threads.add(newThread);
			}
		}
		c.close();

		final long duration = System.currentTimeMillis() - startMillis;
		AppLog.verbose("DbMessageRepository: fetching threads took: " + duration + "ms");
		
		return threads;
	}

	private Vector queryMessages(final String where, final String[] whereArgs) {

		final long startMillis =
			System.currentTimeMillis();
		
		// Ordering by the date text is chronological because the stored format runs from year down
		// to second in fixed-width fields.
		Cursor c = database.query(true, getTableName(), columns,
				where, whereArgs, null, null, "date asc", null);
		
		int count = c.getCount();
		Vector messages = new Vector(count);
		while (c.moveToNext()) {
			// Create message entity > add to list
			Message message = readMessage(c);
			messages.add(message);
		}
		c.close();

		final long duration = System.currentTimeMillis() - startMillis;
		AppLog.debug(String.format("DbMessageRepository: fetching %s : %s - %d ms", where, Arrays.toString(whereArgs), duration));
		
		return messages;
	}
	
	/**
	 * An unparseable date is logged and left null instead of failing the read; the direction comes
	 * from getMessageType, not from the row.
	 */
	private Message readMessage(Cursor c) {
		Date date;
		try {
			date = dateFormat.parse(c.getString(4));
		} catch (ParseException e) {
			AppLog.info(e);
			date = null;
		}
		long id = c.getLong(0);
		int direction = getMessageType();
		String address = c.getString(1);
		String displayText = c.getString(2);
		int status = c.getInt(3);
		
		String folder = c.getString(5);
		
		long confID = c.getInt(6);
		
		return new UnsavedMessage(id, direction, address, displayText, date, status, confID);
	}
	
}
