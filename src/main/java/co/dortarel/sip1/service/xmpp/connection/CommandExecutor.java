/*
 * Runs queued commands on one background thread. Submit adds to a priority queue under a shared
 * lock and wakes the thread. CommandThread reads the queue, lock, session and registry directly,
 * so every queue access must hold lock.
 */
package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.commands.Command;
import co.dortarel.sip1.service.xmpp.core.ListenerRegistry;
import com.jalvatra.util.AppLog;

import java.util.PriorityQueue;

public final class CommandExecutor {

	private final CommandComparator comparator = new CommandComparator();

	/**
	 * Initial capacity is 30, but a PriorityQueue grows as needed, so submit never rejects a
	 * command.
	 */
	final PriorityQueue commands = new PriorityQueue(30, comparator);
	private CommandThread thread;
	final Object lock = new Object();
	XmppSession session;
	ListenerRegistry registry;

	public CommandExecutor(final XmppSession session, final ListenerRegistry registry) {
		this.session = session;
		this.registry = registry;
	}

	/**
	 * The worker thread is created and started lazily, on the first submit.
	 */
	public final void submit(final Command command) {
		synchronized (lock) {
			if (thread == null) {
				thread = new CommandThread(this);
				thread.start();
			}

			commands.add(command);
			lock.notifyAll();
		}
	}

	/**
	 * Discards every pending command, then interrupts the worker and wakes it so it leaves its
	 * wait.
	 */
	public final void close() {
		AppLog.debug("XMPP command executor - closing");

		synchronized (lock) {
			synchronized (lock) {
				AppLog.debug("XMPP command executor - removing all pending commands");
				commands.clear();
			}

			if (thread != null) {
				thread.interrupt();
				lock.notifyAll();
			}
		}
	}
}
