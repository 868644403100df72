package co.dortarel.sip1.service.xmpp.core;

/**
 * Holds the broadcaster that AccountHandler and its listeners send events to.
 */
public final class ListenerRegistry {
    /**
     * Shared by all registries; it receives events whenever none is set, such as after a
     * disconnect.
     */
    private static final ListenerBroadcaster defaultListeners = new ListenerBroadcaster();
    private ListenerBroadcaster listeners;

    public ListenerRegistry() {
    }

    /**
     * Null is accepted and restores the shared default.
     */
    public final synchronized void setListeners(ListenerBroadcaster listeners) {
        this.listeners = listeners;
    }

    // Falls back to a shared broadcaster when none has been set.
    public final synchronized ListenerBroadcaster getListeners() {
        return listeners != null?listeners:defaultListeners;
    }
}
