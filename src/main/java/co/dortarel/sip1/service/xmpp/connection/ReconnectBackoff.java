/*
 * Retry delay that doubles up to about one minute, plus a count of attempts. It has no locking of
 * its own and is used under ConnectionManager's monitor.
 */
package co.dortarel.sip1.service.xmpp.connection;

final class ReconnectBackoff {
	final ConnectionManager manager;
	private long delay;
	private long attempts;

	ReconnectBackoff(final ConnectionManager manager) {
		this.manager = manager;
		delay = 2000L;
		attempts = 0L;
	}

	public final long nextDelay() {
		if (delay < 60000L) {
			// Starting from 2000, the returned delays run 4000, 8000, 16000, 32000, 64000, then
			// 60000 on every later call.
			delay = ((long) (2.0D * delay));
		}
		else {
			delay = 60000L;
		}
		++attempts;

		return delay;
	}

	public final long getAttempts() {
		return attempts;
	}

	public final void reset() {
		delay = 2000L;
		attempts = 0L;
	}
}
