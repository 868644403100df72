/*
 * Keeps a set of AvatarListener per node, plus the packet listener registered on the XMPP
 * connection. Lookups create an empty set on first use, so removing from an unknown node just
 * leaves an empty set behind. unregister detaches the packet listener from the connection.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.XMPPConnection;

public final class PepManager
{
    /**
     * Maps node namespace to a Set of listeners; access is guarded by synchronizing on the map
     * itself.
     */
    private Map listeners;
    private PepPacketListener packetListener;
    private XMPPConnection connection;

    public final void removeListener(String node, AvatarListener listener)
    {
      getListeners(node).remove(listener);
    }

    /** Returns the listeners registered for a node, creating an empty set on first use. */
    final Set getListeners(String node)
    {
        synchronized (this.listeners)
        {
            Set nodeListeners = (Set)this.listeners.get(node);
            if (nodeListeners == null)
            {
                // A copy-on-write set lets the packet listener iterate while other threads add or
                // remove listeners without ConcurrentModificationException.
                nodeListeners = new CopyOnWriteArraySet();
                this.listeners.put(node, nodeListeners);
            }
            return nodeListeners;
        }
    }

    public final void unregister()
    {
        this.connection.removePacketListener(this.packetListener);
    }
}
