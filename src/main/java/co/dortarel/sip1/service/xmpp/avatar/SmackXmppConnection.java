/*
 * Implements an XMPP session over a Smack XMPPConnection. login stores the parameters and builds a
 * connection with automatic reconnection and initial presence turned off. It then attaches
 * message, subscription and vCard-update listeners, connects and authenticates, mapping each
 * failure to a numeric XmppError. Later operations take the lock, call checkConnected and then use
 * the connection; close unhooks the listeners and sets it to null. The connecting flag, guarded by
 * the same lock, rejects overlapping login calls.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.XmppMessage;
import co.dortarel.sip1.service.xmpp.XmppRoster;
import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.connection.XmppSession;
import co.dortarel.sip1.util.StringUtils;
import com.jalvatra.util.AppLog;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Presence.Mode;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.VCard;

/**
 * XMPP session backed by a Smack connection. Callers must call login first; the other operations
 * fail with error 7 until it succeeds.
 */
public class SmackXmppConnection extends XmppSession {

	private static PubSubEventProvider pubSubEventProvider = new PubSubEventProvider();
	/** Actual XMPP connection. */
	private XMPPConnection connection;
	/** Connection parameters. */
	String host;
	private int port;
	private String serviceName;
	/**
	 * username and host are package-visible because VCardUpdateListener builds the user's own bare
	 * address from them.
	 */
	String username;
	private String password;
	private String resource;
	/** Indicates, whether a connection attempt is being made. Used to avoid multiple concurrent connection attempts. */
	private boolean connecting;
	private PepManager pepManager;
	private AvatarService avatarService;
	private boolean useSasl;
	/** Listens for connection state changes of the XMPP connection. */
	private final ConnectionStateListener connectionListener = new ConnectionStateListener(this);
	/** Used as a monitor to guard connection state. */
	private final Object lock = new Object();
	/** Listens all incoming message packets on XMPP connection. */
	private final MessageListener messageListener = new MessageListener(this);
	/** Listens subscription presence requests from other users. */
	private final SubscriptionListener subscriptionListener = new SubscriptionListener(this);
	/** Listens for vCard update events related to contacts' photos. */
	private PacketListener vCardListener = new VCardUpdateListener(this);

	// ===========================================================
	// Public API
	// ===========================================================
	
	@Override
	public final void login(String host, int port, String serviceName, String username, String password,
			String resource, boolean useSasl) throws XmppException {
		// Checking and setting connecting in one locked block means two concurrent logins cannot
		// both pass: the second gets code 1 while the first runs, and code 6 once the first has
		// succeeded.
		synchronized (lock) {
			if (this.connecting) {
				throw new XmppException(new XmppError(1));
			}
			if (isConnected()) {
				throw new XmppException(new XmppError(6));
			}
			// While connecting is true, isConnected reports false. It is cleared at the end of
			// login or by reportError.
			this.connecting = true;
		}

		// These fields are written outside the lock; the connecting flag set above keeps another
		// login from overwriting them during this attempt.
		this.host = host;
		this.port = port;
		this.serviceName = serviceName;
		this.username = username;
		this.password = password;
		this.resource = resource;
		this.useSasl = useSasl;

		AppLog.debug(String.format("XMPP asmack - creating connection: %s:%s", this.host, this.port));
		ConnectionConfiguration connConfig = null;
		// Without a service name the configuration is built from host and port alone. Otherwise
		// serviceName is passed as the XMPP domain, and host:port is still where the socket
		// connects.
		if (StringUtils.isEmpty(this.serviceName)) {
			connConfig = new ConnectionConfiguration(this.host, this.port);
		} else {
			connConfig = new ConnectionConfiguration(this.host, this.port, this.serviceName);
		}
		connConfig.setSASLAuthenticationEnabled(true);
		/* avoid builtin automatic reconnects */
		connConfig.setReconnectionAllowed(false);
		// No presence is sent when the session starts; the caller announces availability later
		// through sendPresence.
		connConfig.setSendPresence(false);
		this.connection = new XMPPConnection(connConfig);
		// Packet listeners are attached before connect so that packets arriving as soon as the
		// stream opens are delivered to them.
		connection.addPacketListener(messageListener, MessageListener.messageFilter());
		connection.addPacketListener(subscriptionListener, SubscriptionListener.presenceFilter());
		
		// Registering the provider makes Smack parse x elements in the vcard-temp:x:update
		// namespace into VCardUpdate objects, which VCardUpdateListener relies on. ProviderManager
		// is process-wide, and this registration is repeated on each login.
		ProviderManager.getInstance().addExtensionProvider("x", "vcard-temp:x:update",
                new VCardUpdateProvider());
		connection.addPacketListener(vCardListener, new PacketExtensionFilter("x", "vcard-temp:x:update"));

		AppLog.debug(String.format("XMPP asmack - connecting: %s@%s:%d service: %s", this.username, this.host,
				this.port, this.serviceName));
		try {
			connection.connect();
			// The connection listener is attached only after connect returns, so
			// ConnectionStateListener hears about closes of an established stream only.
			connection.addConnectionListener(connectionListener);
		} catch (XMPPException xME) {
			AppLog.warn(String.format("XMPP asmack - exception: %s", xME));
			final Throwable throwable = xME.getCause();
			// When the cause is an IOException the result is code 2. Otherwise the XMPP error code
			// decides: 408 gives 2, and any other code, or no XMPPError at all, gives 3. For
			// example, an error code of 503 is reported as 3.
			if (throwable != null && throwable instanceof IOException) {
				reportError(2, xME);
			} else {
				final XMPPError xmppError = xME.getXMPPError();
				int code = 3;
				if (xmppError != null) {
					final int errorCode = xmppError.getCode();
					switch (errorCode) {
						// remote server timeout
						case 408:
							code = 2;
							break;
						default:
							code = 3;
							break;
					}
				}
				reportError(code, xME);
			}
		}
		try {
			authenticate();
		} catch (XMPPException xME) {
			// The stream stays open after a failed login; it is closed here, so its socket and
			// listeners don't outlive the attempt. A missing server reply is reported as code 2,
			// like a timeout. Other authentication failures give code 4.
			close();
			if (xME.getMessage().startsWith("No response from the server")) {
				reportError(2, xME);
				return;
			}
			AppLog.warn(String.format("XMPP asmack - exception: %s", xME));
			reportError(4, xME);
		} catch (IllegalStateException ise) {
			close();
			AppLog.warn(String.format("XMPP asmack - exception: %s", ise));
			reportError(6, ise);
		}
		// This point is reached only when connect and authenticate both succeeded, because every
		// failure branch above ends in reportError, which throws.
		AppLog.debug(String.format("XMPP asmack - connected: %s@%s", this.username, this.host));

		// Clearing connecting is what lets isConnected start reporting true for this session.
		synchronized (lock) {
			this.connecting = false;
		}
		
	}

	/**
	 * Returns null before the first login and after close.
	 */
	protected final XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * Runs between connect and the end of login. An XMPPException or IllegalStateException thrown
	 * here makes login close the connection and fail.
	 */
	protected void authenticate() throws XMPPException {
		AppLog.debug(String.format("XMPP asmack - sending credentials: %s@%s", username, host));
		// The resource sent is a random integer from 0 to 999 as a string; for example,
		// Math.random() returning 0.4567 gives 456.7, which truncates to "456".
		connection.login(username, password, Integer.toString((int) (1000 * Math.random())));
	}

	/**
	 * This always throws. It clears connecting first so that a later login is not rejected with
	 * code 1.
	 */
	private void reportError(int code, Exception reason) throws XmppException {
		// The reason is only logged; the caller sees just the numeric code.
		AppLog.debug(reason);
		synchronized (lock) {
			connecting = false;
		}
		throw new XmppException(new XmppError(code));
	}

	@Override
	public final void close() {
		// A second call finds connection null and only logs. avatarService and pepManager are
		// cleaned up only when set.
		synchronized (lock) {
			if (connection != null) {
				AppLog.debug(String.format("XMPP asmack - connection closing: %s@%s connecting: %b", this.username,
						this.host, this.connecting));
				if (avatarService != null) {
					avatarService.unregisterListeners();
				}
				if (pepManager != null) {
					pepManager.unregister();
				}
				
				// All listeners are removed before disconnect, so the disconnect does not reach
				// ConnectionStateListener or the packet listeners.
				connection.removePacketListener(messageListener);
				connection.removePacketListener(subscriptionListener);
				connection.removePacketListener(vCardListener);
				connection.removeConnectionListener(connectionListener);
				// Any exception from disconnect is logged and ignored, and the connection is still
				// set to null.
				try {
					connection.disconnect();
					AppLog.debug(String.format("XMPP asmack - connection closed: %s@%s", this.username, this.host));
				} catch (Exception ex) {
					AppLog.debug(ex);
				}
				connection = null;
			} else {
				AppLog.debug("XMPP asmack - connection close ignored - not connected");
			}
		}
	}

	@Override
	public final boolean isConnected() {
		boolean status = false;
		synchronized (lock) {
			if (connection != null) {
				// All three conditions must hold. For example, after connect but before
				// authentication isAuthenticated is false, so this returns false; during a login,
				// connecting keeps it false even once authentication has finished.
				status = !connecting && connection.isConnected() && connection.isAuthenticated();
			} else {
				status = false;
			}
		}
		return status;
	}

	@Override
	public final void sendPresence(int newStatus, String msg) throws XmppException {
		
		
		Presence presence = new Presence(Presence.Type.available);
		
		Presence.Type type = Presence.Type.available;
		Mode mode = Mode.available;
		
		// Codes 2 to 6 select available, away, chat, dnd and xa. Codes -1 and 7 send an
		// unavailable presence with no mode. Any other code leaves the presence available with
		// mode available.
		switch (newStatus) {
			case 2:
				mode = Mode.available;
				break;
			case 3:
				mode = Mode.away;
				break;
			case 4:
				mode = Mode.chat;
				break;
			case 5:
				mode = Mode.dnd;
				break;
			case 6:
				mode = Mode.xa;
				break;

			case -1:
			case 7:
				type = Presence.Type.unavailable;
				mode = null;
				break;
			default:
				break;
		}

		presence.setType(type);
		presence.setMode(mode);

		if (msg != null) {
			presence.setStatus(msg);
		}
		// Priority is always 0, whatever the status.
		presence.setPriority(0);
		// checkConnected runs inside the lock, so close cannot set the connection to null between
		// the check and the send.
		synchronized (lock) {
			checkConnected();
			presence.setFrom(connection.getUser());
			AppLog.debug(String.format("XMPP asmack - sending presence: %s", presence));
			connection.sendPacket(presence);
		}
	}

	@Override
	public final void subscribe(String username) throws XmppException {
		// The packet is built outside the lock; only the check and the send need the connection.
		Presence presence = new Presence(Presence.Type.subscribe);
		presence.setTo(username);
		AppLog.debug(String.format("XMPP asmack - sending subscription request to: %s", username));
		synchronized (lock) {
			checkConnected();
			connection.sendPacket(presence);
		}
	}

	@Override
	public final XmppRoster retrieveRoster() throws XmppException {
		SmackRoster roster = null;
		synchronized (lock) {
			checkConnected();
			Roster smackRoster = connection.getRoster();
			Collection<RosterEntry> entries = smackRoster.getEntries();
			// Each call builds a new SmackRoster, which registers its own RosterChangeListener on
			// the Smack roster. The entries read beforehand are then added one by one as
			// SmackContact.
			roster = new SmackRoster(smackRoster);
			for (RosterEntry rosterEntry : entries) {
				roster.addItem(new SmackContact(rosterEntry));
			}
		}
		return roster;
	}


	@Override
	public final XmppVCard retrieveVcard(String jid) throws XmppException {
		synchronized (lock) {
			checkConnected();

			// The vCard is loaded synchronously while the lock is held, and any XMPPException
			// becomes error code 0.
			VCard vCard = new VCard();
			try {
				vCard.load(connection, jid);
				return new VCardAvatar(vCard);
			} catch (XMPPException exc) {
				AppLog.debug(exc);
				throw new XmppException(new XmppError(0));
			}
		}
	}

	@Override
	public final void sendMessage(XmppMessage message) throws XmppException {
		synchronized (lock) {
			checkConnected();
			// The XmppMessage's from value is passed as the recipient, which is the first argument
			// of Smack's Message constructor.
			Message rawMessage = new Message(message.getFrom(), Message.Type.chat);
			rawMessage.setBody(message.getBody());
			connection.sendPacket(rawMessage);
		}
	}

	/**
	 * Every caller shown already holds lock; isConnected takes the same monitor again, which Java
	 * allows because monitors are reentrant.
	 */
	private void checkConnected() throws XmppException {
		if (!isConnected()) {
			throw new XmppException(new XmppError(7));
		}
	}

	@Override
	public final void addContact(XmppContact contact) throws XmppException {
		synchronized (lock) {
			checkConnected();

			try {
				Roster roster = connection.getRoster();
				// A null group list creates the entry outside any group.
				roster.createEntry(contact.getUri().getJid(), contact.getName(), null);
			} catch (XMPPException exc) {
				AppLog.error(exc);
				throw new XmppException(new XmppError(0));
			}
		}
	}

	@Override
	public final void deleteContact(XmppContact contact) throws XmppException {
		synchronized (lock) {
			checkConnected();
			try {
				Roster roster = connection.getRoster();
				// Entries are matched by exact string equality of the user jid, so a jid that
				// differs in case does not match.
				Iterator<RosterEntry> iter = roster.getEntries().iterator();
				RosterEntry rosterEntry = null;
				while (iter.hasNext()) {
					rosterEntry = iter.next();
					if (rosterEntry.getUser().equals(contact.getUri().getJid())) {
						break;
					} else {
						rosterEntry = null;
					}
				}
				// The code 11 exception is an XmppException, not an XMPPException, so it passes
				// the catch below unchanged.
				if (rosterEntry == null) {
					throw new XmppException(new XmppError(11));
				}
				roster.removeEntry(rosterEntry);
			} catch (XMPPException exc) {
				AppLog.error(exc);
				throw new XmppException(new XmppError(0));
			}
		}
	}
}
