package co.dortarel.sip1.settings.social;

/**
 * Applies an icon to the title panel on the UI thread; icon holds the value from
 * XmppPresence.getPresenceIcon, not a raw presence code.
 */
final class StatusUpdateRunnable implements Runnable {
    final SocialHubListener listener;
    final int icon;

    StatusUpdateRunnable(final SocialHubListener listener, final int icon) {
        this.listener = listener;
        this.icon = icon;
    }

    @Override
    public final void run() {
        listener.activity.titlePanel.setStatusIcon(icon);
    }

}
