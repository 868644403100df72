/*
 * Worker loop for CommandExecutor. It waits on the executor's lock until a command is queued, the
 * session reports connected and the thread is not interrupted. It then polls the
 * lowest-priority-value command and runs it outside the lock, so submit is not blocked while a
 * command talks to the server.
 */
package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.commands.Command;
import com.jalvatra.util.AppLog;

import java.lang.String;

final class CommandThread extends Thread {

	final CommandExecutor executor;

	CommandThread(final CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public final void run() {
		while (true) {
			if (isInterrupted()) {
				break;
			}

			Command command = null;
			synchronized (executor.lock) {
				while (true) {
					int i = executor.commands.size();
					boolean sessionConnected = executor.session.isConnected();
					boolean interrupted = isInterrupted();
					// All three conditions must hold. While the session is disconnected, commands
					// stay queued until some notifyAll wakes this thread and the check passes.
					if ((i > 0) && (sessionConnected) && (!interrupted)) {
						command = (Command) executor.commands.poll();
						break;
					}

					try {
						// Object.wait throws at once if the interrupt flag is already set, so an
						// interrupt that arrives between checks still ends the loop here.
						executor.lock.wait();
					}
					catch (InterruptedException ex) {
						AppLog.warn("XMPP command loop thread interrupted");
						return;
					}
				}
			}

			// An interrupt that lands after polling drops the taken command instead of running it.
			if (!isInterrupted()) {
				try {
					// Both catches log and continue, so one failing command does not stop the
					// thread; the failed command is not requeued.
					command.execute(executor.session, executor.registry.getListeners());
				}
				catch (XmppException ex) {
					AppLog.error(String.format("XMPP error while executing command: %s", command), ex);
				}
				catch (Exception ex) {
					AppLog.error(String.format("Error while executing command: %s", command), ex);
				}
			}
			else {
				AppLog.warn("XMPP command loop thread interrupted");
				return;
			}
		}
		AppLog.debug("XMPP command loop thread finished");
	}
}
