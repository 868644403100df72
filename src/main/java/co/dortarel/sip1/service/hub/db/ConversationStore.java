/*
 * Reads and edits one contact's messages in xmpp_messages. queryConversation lists the messages
 * with day separators, joined to the contact's hub_contact row. markRead clears the unread folder,
 * and the delete methods remove one message or the whole thread.
 */
package co.dortarel.sip1.service.hub.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.dortarel.sip1.service.hub.ContactItem;

import com.jalvatra.messaging.Message;

/**
 * The conversation with one hub contact: its rows of xmpp_messages (address = the contact's JID).
 */
public final class ConversationStore {

	/**
	 * The messages, oldest first, each day headed by a separator row whose TimeSeparator is the
	 * day. Every row carries the contact columns that ContactMapper.fromCursor reads.
	 */
	private static final String CONVERSATION = "SELECT id AS _id, id AS MessageId, address AS MessageAddress,"
			+ " body AS MessageBody, status AS MessageStatus, date AS MessageDate, folder AS MessageFolder,"
			+ " NULL AS TimeSeparator FROM xmpp_messages WHERE address = ?1"
			+ " UNION ALL SELECT -MIN(id), -MIN(id), address, NULL, 0, MIN(date), NULL, substr(date, 1, 10)"
			+ " FROM xmpp_messages WHERE address = ?1 GROUP BY substr(date, 1, 10)";

	/**
	 * ?1 binds the JID and ?2 the account id. The LEFT JOIN keeps every row even when no
	 * hub_contact row matches, leaving the contact columns null. A separator's MessageDate equals
	 * its day's first message date. TimeSeparator IS NULL is 0 for a separator and 1 for a
	 * message, so the separator sorts just before that message. Its id is that message's id
	 * negated, for example -42 for message 42.
	 */
	private static final String QUERY = "SELECT m.*, 1 AS type, ?2 AS account_id, ?1 AS jid, c.name, c.presence,"
			+ " c.presence_text, c.avatar, 0 AS unread FROM (" + CONVERSATION + ") m"
			+ " LEFT JOIN hub_contact c ON c.account_id = ?2 AND c.jid = ?1"
			+ " ORDER BY MessageDate, TimeSeparator IS NULL, MessageId";

	private ConversationStore() {
	}

	public static Cursor queryConversation(SQLiteDatabase db, ContactItem contact) {
		// The array order must match: JID as ?1, then account id as ?2.
		return db.rawQuery(QUERY, new String[] { contact.getJid(), String.valueOf(contact.getAccountId()) });
	}

	/**
	 * Marks the contact's messages read.
	 */
	public static void markRead(SQLiteDatabase db, ContactItem contact) {
		ContentValues values = new ContentValues();
		// Only rows whose folder is 'unread' change, and their folder becomes null.
		values.putNull("folder");
		db.update("xmpp_messages", values, "address = ? AND folder = 'unread'",
				new String[] { contact.getJid() });
	}

	public static int deleteMessage(SQLiteDatabase db, Message message) {
		// Returns the number of rows removed, which is 0 when no row has that id.
		return db.delete("xmpp_messages", "id = ?", new String[] { String.valueOf(message.getId()) });
	}

	public static int deleteThread(SQLiteDatabase db, ContactItem contact) {
		// Removes every message row whose address is the contact's JID and returns how many went.
		return db.delete("xmpp_messages", "address = ?", new String[] { contact.getJid() });
	}
}
