package co.dortarel.sip1.settings.social;

/**
 * Posted for onAccountUpdated; running it leaves the list untouched.
 */
final class NoopRunnable implements Runnable {
    final AccountEventListener host;

    NoopRunnable(final AccountEventListener accounteventlistener) {
        host = accounteventlistener;
    }

    @Override
    public final void run() {

    }
}
