/*
 * Static SQL helpers for hub_contact and xmpp_messages: queryContacts returns the roster as one
 * cursor mixing a label row per account with the matching contacts, fromCursor turns any of its
 * rows into a ContactItem, and the save methods keep each contact's name, avatar hash and avatar
 * per account and JID. avatar_sync records whether the stored avatar matches the known hash:
 * saveAvatarInfo clears it when the hash changes and saveVCard sets it once the avatar is stored.
 */
package co.dortarel.sip1.service.hub.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.dortarel.sip1.service.hub.ContactItem;
import co.dortarel.sip1.service.hub.ContactType;
import co.dortarel.sip1.service.xmpp.AccountType;
import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;

/**
 * Reads and writes hub_contact, the roster entries of the connected accounts. An incoming message
 * from a contact stays in folder "unread" of xmpp_messages until its conversation is opened.
 */
public final class ContactMapper {

	/**
	 * One LABEL row per account, then the account's contacts (type 1) whose name or JID holds the
	 * filter. LABEL rows carry the account type in account_type.
	 */
	private static final String CONTACTS = "SELECT * FROM ("
			+ "SELECT -_id AS _id, 0 AS type, _id AS account_id, NULL AS jid, NULL AS name, NULL AS presence,"
			+ " NULL AS presence_text, NULL AS avatar, 0 AS unread, account_type FROM account"
			+ " UNION ALL SELECT _id, 1, account_id, jid, name, presence, presence_text, avatar,"
			+ " (SELECT COUNT(*) FROM xmpp_messages WHERE address = jid AND folder = 'unread'), NULL"
			+ " FROM hub_contact WHERE name LIKE ? OR jid LIKE ?)"
			+ " ORDER BY account_id, type, COALESCE(name, jid)";

	private ContactMapper() {
	}

	public static Cursor queryContacts(SQLiteDatabase db) {
		return queryContacts(db, "");
	}

	public static Cursor queryContacts(SQLiteDatabase db, String filter) {
		// For example filter bob becomes %bob% and is bound to both placeholders, for name and for
		// jid.
		String like = "%" + filter + "%";
		return db.rawQuery(CONTACTS, new String[] { like, like });
	}

	/**
	 * Reads a row of queryContacts, or the contact columns of a conversation row.
	 */
	public static ContactItem fromCursor(Cursor c) {
		ContactItem item = new ContactItem();
		// Label rows carry the negated account id, e.g. -3 for account 3, so their ids stay apart
		// from the positive contact ids.
		item.setLocalId(c.getLong(c.getColumnIndexOrThrow("_id")));
		// The query sets type 0 on label rows and 1 on contact rows.
		item.setType(ContactType.fromCode(c.getInt(c.getColumnIndexOrThrow("type"))));
		item.setAccountId(c.getLong(c.getColumnIndexOrThrow("account_id")));
		item.setJid(c.getString(c.getColumnIndexOrThrow("jid")));
		item.setName(c.getString(c.getColumnIndexOrThrow("name")));
		item.setPresenceText(c.getString(c.getColumnIndexOrThrow("presence_text")));
		item.setPresence(c.getInt(c.getColumnIndexOrThrow("presence")));
		item.setAvatar(c.getBlob(c.getColumnIndexOrThrow("avatar")));
		item.setUnread(c.getInt(c.getColumnIndexOrThrow("unread")));
		// Only label rows carry an account_type; its ordinal is turned back into the AccountType
		// name.
		if (item.getType() == ContactType.LABEL) {
			item.setAccountType(AccountType.values()[c.getInt(c.getColumnIndexOrThrow("account_type"))].name());
		}
		return item;
	}

	public static void saveContact(SQLiteDatabase db, XmppAccount account, XmppContact contact) {
		ContentValues values = new ContentValues();
		values.put("name", contact.getName());
		String[] args = { String.valueOf(account.getRowId()), contact.getUri().getJid() };
		// Updates the name first; when no row matched it inserts with account, jid and avatar_sync
		// 0, so isAvatarUpToDate reports false for the new contact.
		if (db.update("hub_contact", values, "account_id = ? AND jid = ?", args) <= 0) {
			values.put("account_id", account.getRowId());
			values.put("jid", contact.getUri().getJid());
			values.put("avatar_sync", 0);
			db.insert("hub_contact", null, values);
		}
	}

	public static int deleteContact(SQLiteDatabase db, XmppAccount account, String jid) {
		return db.delete("hub_contact", "account_id = ? AND jid = ?",
				new String[] { String.valueOf(account.getRowId()), jid });
	}

	public static void deleteByAccount(SQLiteDatabase db, long accountId) {
		// Removes every contact of the account; unlike deleteContact it returns no count.
		db.delete("hub_contact", "account_id = ?", new String[] { String.valueOf(accountId) });
	}

	/**
	 * Puts the new incoming messages from the address into folder "unread".
	 */
	public static void markReceived(SQLiteDatabase db, String address) {
		ContentValues values = new ContentValues();
		values.put("folder", "unread");
		// Only status 0 rows with no folder yet are moved, so a repeated call leaves already filed
		// messages alone.
		db.update("xmpp_messages", values, "address = ? AND status = 0 AND folder IS NULL", new String[] { address });
	}

	public static boolean isAvatarUpToDate(SQLiteDatabase db, XmppAccount account, String jid) {
		// True only when the row exists and avatar_sync is 1; a missing contact counts as not up
		// to date.
		return DatabaseUtils.longForQuery(db,
				"SELECT COUNT(*) FROM hub_contact WHERE account_id = ? AND jid = ? AND avatar_sync = 1",
				new String[] { String.valueOf(account.getRowId()), jid }) > 0;
	}

	/**
	 * True when the hash differs from the stored one; the avatar is then due for a fetch.
	 */
	public static boolean saveAvatarInfo(SQLiteDatabase db, XmppAccount account, String jid, String hash) {
		ContentValues values = new ContentValues();
		values.put("avatar_hash", hash);
		values.put("avatar_sync", 0);
		// IS NOT treats NULL as a value, so a contact with no stored hash also updates; e.g.
		// stored abc with new abc changes 0 rows and returns false, new def returns true and
		// clears avatar_sync.
		return db.update("hub_contact", values, "account_id = ? AND jid = ? AND avatar_hash IS NOT ?",
				new String[] { String.valueOf(account.getRowId()), jid, hash }) > 0;
	}

	public static void saveVCard(SQLiteDatabase db, XmppAccount account, String jid, XmppVCard vCard) {
		ContentValues values = new ContentValues();
		values.put("avatar", vCard.getAvatarData());
		values.put("avatar_sync", 1);
		// Stores the avatar whatever its hash and marks it in sync; with no matching row nothing
		// is written.
		db.update("hub_contact", values, "account_id = ? AND jid = ?",
				new String[] { String.valueOf(account.getRowId()), jid });
	}
}
