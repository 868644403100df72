/*
 * Turns XMPP events into database writes and listener calls for one XmppManagerImpl. Roster,
 * presence, contact, vCard and avatar events update hub_contact or the account table through
 * manager.database, then tell every ContactEventAdapter in manager.listeners. Connection events
 * record each account's state and error in the manager's maps under manager.lock, and notify only
 * after the lock is released. A disconnect or error also deletes that account's contacts. Whenever
 * a contact's avatar is found stale, a vCard request goes out through the account's
 * AccountHandler.
 */
package co.dortarel.sip1.service.xmpp.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.messages.UnsavedMessage;
import co.dortarel.sip1.service.hub.ContactEventAdapter;
import co.dortarel.sip1.service.hub.db.AccountMapper;
import co.dortarel.sip1.service.hub.db.ContactMapper;
import co.dortarel.sip1.service.xmpp.AvatarInfo;
import co.dortarel.sip1.service.xmpp.RosterItem;
import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppEventAdapter;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.XmppMessage;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.service.xmpp.XmppRoster;
import co.dortarel.sip1.util.AppUtils;

import com.jalvatra.messaging.MessageManager;
import com.jalvatra.util.AppLog;

import java.util.Calendar;
import java.util.Date;

final class ConnectionObserver extends XmppEventAdapter {

	final XmppManagerImpl manager;

	ConnectionObserver(XmppManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public final void onRosterChanged(final XmppAccount account, final XmppRoster roster) {
		AppLog.debug(String.format("XMPP manager - roster retrieved, size: %d", roster.getSize()));
		SQLiteDatabase database = manager.database;
		if (database == null || account == null || roster == null) {
			throw new NullPointerException("insertRoster failed!");
		}
		// All rows go in one transaction. Any exception skips setTransactionSuccessful, so
		// endTransaction rolls back the whole roster, yet the listeners are still told and the
		// avatars still synced.
		try {
			database.beginTransaction();
			ContentValues values = new ContentValues();
			for (int i = 0; i < roster.getSize(); i++) {
				RosterItem item = roster.getItem(i);
				String name = item.getName();
				String jid = item.getJid();
				XmppPresence presence = roster.createPresence(jid);
				// One ContentValues is reused, so it is cleared per item. Without this,
				// avatar_sync from an earlier insert would be carried into the next update.
				values.clear();
				values.put("account_id", account.getRowId());
				values.put("jid", jid);
				values.put("name", name);
				values.put("presence", presence.getPresence());
				values.put("presence_text", presence.getStatus());
				int count = database.update("hub_contact", values, " account_id = ? AND jid = ?",
				                            new String[] { String.valueOf(account.getRowId()), jid });
				// insert the contact when no existing row was updated
				if (count <= 0) {
					values.put("avatar_sync", 0);
					database.insert("hub_contact", null, values);
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		for (ContactEventAdapter contactEventAdapter : manager.listeners) {
			contactEventAdapter.onContactsUpdated();
		}
		syncAvatars(account, roster);
	}

	/**
	 * Checks each roster JID with ContactMapper.isAvatarUpToDate and asks the account's handler
	 * for a vCard only for the stale ones.
	 */
	private void syncAvatars(XmppAccount account, XmppRoster roster) {
		// retrieve vCards if needed
		AppLog.verbose("Synchronizing avatars for account id:  " + account.getRowId());
		for (int i = 0; i < roster.getSize(); i++) {
			RosterItem contact = roster.getItem(i);
			final String jid = contact.getJid();
			if (ContactMapper.isAvatarUpToDate(manager.database, account, jid)) {
				AppLog.verbose(jid + " avatar is up-to-date");
			} else {
				AppLog.verbose("Synchronizing avatar for: " + jid);
				AccountHandler accountHandler = manager.getHandler(account.getRowId());
				requestVCard(accountHandler, jid);
			}
		}
	}

	/**
	 * Failures are logged and not rethrown, so one failed request does not stop the syncAvatars
	 * loop or the calls that follow it.
	 */
	private static void requestVCard(AccountHandler accountHandler, final String jid) {
		try {
			accountHandler.requestVCard(jid);
		} catch (XmppException e) {
			AppLog.warn(String.format("Error while scheduling vCard retrieve: %s", jid));
		}
	}

	@Override
	public final void onContactAdded(XmppAccount account, XmppContact contact) {
		AppLog.debug(String.format("XMPP manager - contact added: %s", contact));
		ContactMapper.saveContact(manager.database, account, contact);
		AccountHandler accountHandler = manager.getHandler(account.getRowId());
		// The vCard is requested only when the account has a handler. The contact is saved and the
		// listeners are told either way.
		if (accountHandler != null) {
			requestVCard(accountHandler, contact.getUri().getJid());
		}
		for (ContactEventAdapter contactEventAdapter : manager.listeners) {
			contactEventAdapter.onContactAdded();
		}
	}

	@Override
	public final void onContactUpdated(XmppAccount account, XmppContact contact) {
		AppLog.debug(String.format("XMPP manager - contact updated: %s", contact));
	}

	@Override
	public final void onContactDeleted(XmppAccount account, String jid) {
		AppLog.debug(String.format("XMPP manager - contact deleted: %s", jid));
		int deleted = ContactMapper.deleteContact(manager.database, account, jid);
		// Listeners hear of the deletion only when a row was removed; zero rows is logged as an
		// error.
		if (deleted > 0) {
			for (ContactEventAdapter contactEventAdapter : manager.listeners) {
				contactEventAdapter.onContactDeleted();
			}
		} else {
			AppLog.error("Failed to delete " + jid + " from account: " + account);
		}
	}

	@Override
	public final void onSubscriptionRequest(XmppAccount account, String from) {
		AppLog.debug(String.format("XMPP manager - on subscription request: %s", from));
		// Subscribes back to the requester, then re-sends the account's own presence and text.
		// Each call has its own try, so a failed subscribe still lets the presence go out.
		AccountHandler accountHandler = manager.getHandler(account.getRowId());
		try {
			accountHandler.subscribe(from);
		} catch (XmppException e) {
			AppLog.debug(e);
		}
		try {
			accountHandler.setPresence(account.getPresence(), account.getPresenceText());
		} catch (XmppException e) {
			AppLog.debug(e);
		}
	}

	@Override
	public final void onPresenceChanged(XmppAccount account, XmppPresence presence) {
		AppLog.debug(String.format("XMPP manager - presence changed: %s", presence));
		updatePresence(account, presence);
		for (ContactEventAdapter contactEventAdapter : manager.listeners) {
			contactEventAdapter.onPresenceChanged(presence);
		}
	}

	/**
	 * Updates presence and presence_text on the row matching the account and the presence's
	 * sender. When no such row exists, nothing is inserted, and errors are only printed.
	 */
	private void updatePresence(XmppAccount account, XmppPresence presence) {
		SQLiteDatabase database = manager.database;
		if (database == null || account == null || presence == null) {
			throw new NullPointerException("update presence failed!");
		}
		try {
			ContentValues values = new ContentValues();
			values.put("presence", presence.getPresence());
			values.put("presence_text", presence.getStatus());
			database.update("hub_contact", values, "account_id = ? AND jid = ?", new String[] {
			        String.valueOf(account.getRowId()), presence.getFrom() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onAccountPresenceChanged(XmppAccount account, int presence, String statusText) {
		// The database is written first, then the in-memory account, so listeners that read the
		// account see the new values.
		AccountMapper.updatePresence(manager.database, account, presence, statusText);
		account.setPresence(presence);
		account.setPresenceText(statusText);
		for (ContactEventAdapter contactEventAdapter : manager.listeners) {
			contactEventAdapter.onAccountPresenceChanged(account, presence, statusText);
		}
	}

	@Override
	public final void onMessageReceived(XmppAccount account, XmppMessage message) {
		AppLog.debug(String.format("XMPP manager - message received: %s", message));
		// Under manager.lock, the message is saved with the current time as its date.
		// ContactMapper.markReceived is then called for the sender, and a new-message notification
		// is shown.
		synchronized (manager.lock) {
			MessageManager messageStore = VippieApplication.getMessageManager();
			Date date = Calendar.getInstance().getTime();
			String from = message.getFrom();
			String messageText = message.getBody();
			UnsavedMessage um = new UnsavedMessage(-1L, 1, from, messageText, date, 0, -1L);
			messageStore.saveMessage(um);
			Context context = VippieApplication.getAppContext();
			ContactMapper.markReceived(VippieDatabaseHelper.getDatabase(), message.getFrom());
			AppUtils.showNewMessageNotification(context);
		}
	}

	@Override
	public final void onConnecting(XmppAccount account) {
		synchronized (manager.lock) {
			// The state and error maps change together under the lock. Connecting and connected
			// both clear any stored error.
			manager.connectionStates.put(account, ConnectionState.CONNECTING);
			manager.accountErrors.remove(account);

		}
		manager.notifyConnectionStateChanged(account, ConnectionState.CONNECTING, null);
	}

	@Override
	public final void onConnected(XmppAccount account) {
		synchronized (manager.lock) {
			manager.connectionStates.put(account, ConnectionState.CONNECTED);
			manager.accountErrors.remove(account);

		}
		manager.notifyConnectionStateChanged(account, ConnectionState.CONNECTED, null);
	}

	@Override
	public final void onDisconnected(XmppAccount account) {
		synchronized (manager.lock) {
			manager.connectionStates.put(account, ConnectionState.DISCONNECTED);

			manager.accountErrors.remove(account);
		}
		// Contacts are deleted before listeners hear DISCONNECTED, so a list reloaded on that
		// notice is already empty for this account.
		clearAccountContacts(account);
		manager.notifyConnectionStateChanged(account, ConnectionState.DISCONNECTED, null);
	}

	@Override
	public final void onXmppError(XmppAccount account, XmppError error) {
		AppLog.error(String.format("XMPP manager - on connection error: %s", error));
		synchronized (manager.lock) {
			manager.connectionStates.put(account, ConnectionState.CONNECTION_ERROR);
			// Unlike the other states, the error is kept in accountErrors until the next
			// connecting, connected or disconnected event removes it.
			manager.accountErrors.put(account, error);
		}
		clearAccountContacts(account);
		manager.notifyConnectionStateChanged(account, ConnectionState.CONNECTION_ERROR, error);
	}

	private void clearAccountContacts(XmppAccount account) {
		ContactMapper.deleteByAccount(manager.database, account.getRowId());
	}

	@Override
	public final void onVCardReceived(XmppAccount account, String jid, XmppVCard vCard) {
		AppLog.debug(String.format("XMPP manager - vCard retrieved for jid: %s - %s", jid, vCard));
		// The vCard is written through both ContactMapper and AccountMapper before it is passed on
		// to the listeners.
		ContactMapper.saveVCard(manager.database, account, jid, vCard);
		AccountMapper.saveVCard(manager.database, account, jid, vCard);
		for (ContactEventAdapter contactEventAdapter : manager.listeners) {
			contactEventAdapter.onVCardReceived(account, vCard);
		}
	}

	@Override
	public final void onAvatarReceived(XmppAccount account, AvatarInfo avatarInfo) {
		AppLog.debug(String.format("XMPP manager - onAvatarInfo: %s", avatarInfo));
		final String jid = avatarInfo.getJid();
		// A vCard request for the JID goes out only when saveAvatarInfo returns true; otherwise
		// nothing more is done.
		if (ContactMapper.saveAvatarInfo(manager.database, account, jid, avatarInfo.getHash())) {
			AppLog.debug("Scheduling vCard/avatar retrieve for: " + jid);
			AccountHandler accountHandler = manager.getHandler(account.getRowId());
			requestVCard(accountHandler, jid);
		}
	}

}
