/*
 * Base address type with a per-class pool of released instances. parse fills a supplied instance
 * from text, getAddress rebuilds the text without the display name, and equals and hashCode look
 * only at scheme, user, host and port. Subclasses call createInstance, fall back to a new object
 * when it returns null, and then call parse. The fields are protected and mutable, so a pooled
 * object changes when it is reused.
 */
package com.jalvatra.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An address of the form [scheme:]user@host[:port], with an optional display name as in
 * "Name" &lt;sip:user@host&gt;. Subclasses give the scheme. Released instances are kept per class and
 * handed out again by createInstance.
 */
public abstract class Uri implements Parcelable {
	/**
	 * Keyed by the concrete class, so a released SipUri is handed back only for SipUri. Access is
	 * guarded by synchronizing on the map itself.
	 */
	private static final HashMap<Class<?>, ArrayList<Uri>> pool = new HashMap<Class<?>, ArrayList<Uri>>();

	protected String user;
	protected String host;
	/**
	 * 0 means no port, and getAddress then leaves it out.
	 */
	protected int port;
	protected String displayName;

	protected Uri(String user, String host, Integer port, String displayName) {
		this.user = user;
		this.host = host;
		this.port = port != null ? port.intValue() : 0;
		this.displayName = displayName;
	}

	protected Uri() {
	}

	protected Uri(Parcel in) {
		user = in.readString();
		host = in.readString();
		port = in.readInt();
		displayName = in.readString();
	}

	public abstract String getScheme();

	public final String getUser() {
		return user;
	}

	public final String getHost() {
		return host;
	}

	public final int getPort() {
		return port;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final String getNumber() {
		return user;
	}

	/**
	 * scheme:user@host[:port], without the display name.
	 */
	public final String getAddress() {
		StringBuilder text = new StringBuilder(getScheme()).append(':');
		if (user != null)
			text.append(user);
		// User "100", host "h" and port 5060 give "sip:100@h:5060". A null host gives "sip:100",
		// and both null give "sip:".
		if (host != null) {
			if (user != null)
				text.append('@');
			text.append(host);
			if (port > 0)
				text.append(':').append(port);
		}
		return text.toString();
	}

	/**
	 * Puts the instance back for createInstance to hand out.
	 */
	public final void release() {
		// The fields are cleared before pooling so a reused instance carries nothing over, and any
		// holder of the old reference must stop using it.
		user = host = displayName = null;
		port = 0;
		synchronized (pool) {
			ArrayList<Uri> free = pool.get(getClass());
			if (free == null) {
				free = new ArrayList<Uri>();
				pool.put(getClass(), free);
			}
			free.add(this);
		}
	}

	/**
	 * A released instance of the class, or null when none is left.
	 */
	public static Uri createInstance(Class<?> type) {
		synchronized (pool) {
			ArrayList<Uri> free = pool.get(type);
			return free == null || free.isEmpty() ? null : free.remove(free.size() - 1);
		}
	}

	/**
	 * Parses text into the given instance: an optional "Name" &lt;...&gt;, an optional scheme, user@host
	 * and a port. Parameters after ';' are dropped. Text without '@' is a user (a number) only.
	 */
	public static Uri parse(String text, Uri uri) {
		String rest = text.trim();
		// displayName and port are reset here, and user and host are always set below, so no field
		// of a reused instance survives parsing.
		uri.displayName = null;
		int open = rest.indexOf('<');
		// The angle-bracket form is taken only when the text ends with '>'. "\"Desk\" <sip:1@h>"
		// gives display name Desk and leaves "sip:1@h"; quotes are stripped only when they enclose
		// the whole name.
		if (open >= 0 && rest.endsWith(">")) {
			String name = rest.substring(0, open).trim();
			if (name.startsWith("\"") && name.endsWith("\"") && name.length() > 1)
				name = name.substring(1, name.length() - 1);
			uri.displayName = name.length() > 0 ? name : null;
			rest = rest.substring(open + 1, rest.length() - 1);
		}
		int colon = rest.indexOf(':');
		// Only an all-letter prefix counts as a scheme. "sip:100@h" loses "sip:", while "100:5060"
		// keeps its colon and ends up whole as the user.
		if (colon >= 0 && rest.substring(0, colon).matches("[a-zA-Z]+"))
			rest = rest.substring(colon + 1);
		int params = rest.indexOf(';');
		if (params >= 0)
			rest = rest.substring(0, params);
		// lastIndexOf lets the user part itself contain '@'.
		int at = rest.lastIndexOf('@');
		uri.port = 0;
		if (at < 0) {
			uri.user = rest;
			uri.host = null;
		} else {
			uri.user = rest.substring(0, at);
			String host = rest.substring(at + 1);
			int portAt = host.indexOf(':');
			if (portAt >= 0) {
				try {
					// A bad port is logged and left at 0, and the host still loses its ":..."
					// text, so "h:x" gives host h with port 0.
					uri.port = Integer.parseInt(host.substring(portAt + 1));
				} catch (NumberFormatException e) {
					AppLog.warn("Uri: bad port in " + text);
				}
				host = host.substring(0, portAt);
			}
			uri.host = host;
		}
		return uri;
	}

	@Override
	public String toString() {
		return displayName != null ? "\"" + displayName + "\" <" + getAddress() + ">" : getAddress();
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Uri))
			return false;
		Uri other = (Uri) object;
		// The display name is ignored, and user and host compare without case, so "sip:A@H" equals
		// "sip:a@h"; a null field equals only null.
		return getScheme().equals(other.getScheme()) && same(user, other.user) && same(host, other.host) && port == other.port;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	@Override
	public int hashCode() {
		// Lowercasing the address keeps hashes equal for URIs that equals treats as equal, which
		// the HashMap keys in PresenceManager rely on.
		return getAddress().toLowerCase().hashCode();
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The order must match Uri(Parcel): user, host, port, display name.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(user);
		dest.writeString(host);
		dest.writeInt(port);
		dest.writeString(displayName);
	}
}
