package com.jalvatra.sip;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the operator's balance and rate server (VPS), which can't be had here. It answers
 * from a table the far end sets, from its own thread as the server's answer would come: the
 * balance of the SIP manager's account, and the rate of the longest prefix that matches a number.
 *
 * The far end: setBalance(user, text), setRate(prefix, name, value, unit), clear().
 */
public final class VpsServer implements VpsService {
	private static final HashMap<String, String> balances = new HashMap<String, String>();
	private static final HashMap<String, VpsRate> rates = new HashMap<String, VpsRate>();

	private final SipManager manager;
	private final CopyOnWriteArrayList<VpsListener> listeners = new CopyOnWriteArrayList<VpsListener>();

	public VpsServer(SipManager manager) {
		this.manager = manager;
	}

	public static synchronized void setBalance(String user, String balance) {
		balances.put(user, balance);
	}

	public static synchronized void setRate(String prefix, String name, String value, String unit) {
		rates.put(prefix, new VpsRate(name, value, unit));
	}

	public static synchronized void clear() {
		balances.clear();
		rates.clear();
	}

	@Override
	public final void addListener(VpsListener listener) {
		listeners.addIfAbsent(listener);
	}

	@Override
	public final void removeListener(VpsListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Fails for an account the server doesn't know.
	 */
	@Override
	public final void requestBalance() throws VpsException {
		String balance;
		synchronized (VpsServer.class) {
			balance = balances.get(manager.getLocalAccount().username);
		}
		if (balance == null)
			throw new VpsException("Unknown account");
		new Answer(this, balance, null).start();
	}

	/**
	 * Fails when no prefix matches the number.
	 */
	@Override
	public final void requestRate(String number) throws VpsException {
		VpsRate best = null;
		int length = -1;
		synchronized (VpsServer.class) {
			for (Map.Entry<String, VpsRate> entry : rates.entrySet()) {
				if (number.startsWith(entry.getKey()) && entry.getKey().length() > length) {
					best = entry.getValue();
					length = entry.getKey().length();
				}
			}
		}
		if (best == null)
			throw new VpsException("No rate for " + number);
		new Answer(this, null, best).start();
	}

	/** The server's answer, given on its own thread. */
	static final class Answer extends Thread {
		final VpsServer owner;
		final String balance;
		final VpsRate rate;

		Answer(VpsServer owner, String balance, VpsRate rate) {
			super("vps");
			this.owner = owner;
			this.balance = balance;
			this.rate = rate;
		}

		@Override
		public void run() {
			for (VpsListener listener : owner.listeners) {
				if (balance != null)
					listener.onBalance(balance);
				else
					listener.onRate(rate);
			}
		}
	}
}
