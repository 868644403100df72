/*
 * Static helpers over the SQLite account table. Every read goes through query, which maps each
 * row, ordered by _id, back into an XmppAccount built by createDefault for its stored type. Writes
 * take ContentValues either from the whole account or from just the columns being changed, and
 * pick the row by the account's row id, so that id must be set before update, delete or the
 * presence and avatar writes.
 */
package co.dortarel.sip1.service.hub.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.dortarel.sip1.service.xmpp.AccountType;
import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the account table. Rows are written from XmppAccount.toValues(); the row id is
 * the account's _id.
 */
public final class AccountMapper {

	private AccountMapper() {
	}

	/**
	 * Every row in _id order; an empty table gives an empty list, not null.
	 */
	public static List getAll(SQLiteDatabase db) {
		return query(db, null, null);
	}

	/**
	 * Null when no row has this id.
	 */
	public static XmppAccount getById(SQLiteDatabase db, long rowId) {
		List accounts = query(db, "_id = ?", new String[] { String.valueOf(rowId) });
		return accounts.isEmpty() ? null : (XmppAccount) accounts.get(0);
	}

	/**
	 * The first account of the type, or null.
	 */
	public static XmppAccount getByType(SQLiteDatabase db, AccountType type) {
		// The type is stored as its enum ordinal, e.g. the second AccountType constant is stored
		// as 1, so reordering AccountType changes which stored rows match.
		List accounts = query(db, "account_type = ?", new String[] { String.valueOf(type.ordinal()) });
		return accounts.isEmpty() ? null : (XmppAccount) accounts.get(0);
	}

	/**
	 * An account exists when a row of the same type has its login and host.
	 */
	public static boolean exists(SQLiteDatabase db, XmppAccount account) {
		// The row id is not compared, so an unsaved account matches a stored one with the same
		// type, login and host.
		return !query(db, "account_type = ? AND login = ? AND host = ?", new String[] {
				String.valueOf(account.getType().ordinal()), account.getLogin(), account.getHost() }).isEmpty();
	}

	public static int count(SQLiteDatabase db) {
		return (int) DatabaseUtils.queryNumEntries(db, "account");
	}

	public static long insert(SQLiteDatabase db, XmppAccount account) {
		// Returns the new row id, or -1 when the insert fails; the account's own row id is not set
		// here.
		return db.insert("account", null, account.toValues());
	}

	public static int delete(SQLiteDatabase db, XmppAccount account) {
		// Rows removed: 1 when the account's row existed, 0 otherwise.
		return db.delete("account", "_id = ?", new String[] { String.valueOf(account.getRowId()) });
	}

	public static boolean update(SQLiteDatabase db, XmppAccount account) {
		// True when at least one row matched the account's row id.
		return db.update("account", account.toValues(), "_id = ?",
				new String[] { String.valueOf(account.getRowId()) }) > 0;
	}

	/**
	 * Writes only the two presence columns, leaving the rest of the row as stored.
	 */
	public static void updatePresence(SQLiteDatabase db, XmppAccount account, int presence, String text) {
		ContentValues values = new ContentValues();
		values.put("presence", presence);
		values.put("presence_text", text);
		db.update("account", values, "_id = ?", new String[] { String.valueOf(account.getRowId()) });
	}

	/**
	 * Keeps the vCard's avatar when the vCard is the account's own ("login@host").
	 */
	public static void saveVCard(SQLiteDatabase db, XmppAccount account, String jid, XmppVCard vCard) {
		if (String.format("%s@%s", account.getLogin(), account.getHost()).equals(jid)) {
			ContentValues values = new ContentValues();
			values.put("avatar", vCard.getAvatarData());
			db.update("account", values, "_id = ?", new String[] { String.valueOf(account.getRowId()) });
		}
	}

	private static List query(SQLiteDatabase db, String where, String[] args) {
		List accounts = new ArrayList();
		// Null columns select them all; the cursor is closed in the finally block even when a row
		// fails to map.
		Cursor c = db.query("account", null, where, args, null, null, "_id");
		try {
			while (c.moveToNext()) {
				XmppAccount account = XmppAccount.createDefault(
						AccountType.values()[c.getInt(c.getColumnIndexOrThrow("account_type"))]);
				account.setRowId(c.getLong(c.getColumnIndexOrThrow("_id")));
				account.setLogin(c.getString(c.getColumnIndexOrThrow("login")));
				account.setPassword(c.getString(c.getColumnIndexOrThrow("passwd")));
				account.setHost(c.getString(c.getColumnIndexOrThrow("host")));
				account.setPort(c.getInt(c.getColumnIndexOrThrow("port")));
				account.setPresence(c.getInt(c.getColumnIndexOrThrow("presence")));
				account.setPresenceText(c.getString(c.getColumnIndexOrThrow("presence_text")));
				account.setServiceName(c.getString(c.getColumnIndexOrThrow("service_name")));
				account.setToken(c.getString(c.getColumnIndexOrThrow("token")));
				account.setExpirationTime(c.getLong(c.getColumnIndexOrThrow("expiration_time")));
				account.setAvatar(c.getBlob(c.getColumnIndexOrThrow("avatar")));
				account.setName(c.getString(c.getColumnIndexOrThrow("name")));
				// Any nonzero ssl_enabled value counts as enabled.
				account.setSslEnabled(c.getInt(c.getColumnIndexOrThrow("ssl_enabled")) != 0);
				accounts.add(account);
			}
		} finally {
			c.close();
		}
		return accounts;
	}
}
