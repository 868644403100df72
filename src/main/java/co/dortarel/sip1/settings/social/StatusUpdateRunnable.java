package co.dortarel.sip1.settings.social;

/**
 * Applies an icon to the title panel on the UI thread; status holds the value from
 * XmppPresence.getPresenceIcon, not a raw presence code.
 */
final class StatusUpdateRunnable implements Runnable {
    final SocialHubListener listener;
    final int status;

    StatusUpdateRunnable(final SocialHubListener listener, final int status) {
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        listener.activity.titlePanel.setStatusIcon(status);
    }

}
