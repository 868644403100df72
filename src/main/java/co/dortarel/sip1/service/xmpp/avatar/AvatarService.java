/*
 * Owns the avatar data and metadata listeners and the notifier they report to; unregisterListeners
 * detaches both from the PEP manager under their node namespaces.
 */
package co.dortarel.sip1.service.xmpp.avatar;

public final class AvatarService
{
    private AvatarDataListener dataListener;
    private AvatarMetadataListener metadataListener;
    /**
     * Package-visible so both listeners can reach it through their owner field.
     */
    XmppNotifier notifier;
    private PepManager pepManager;

    public final void unregisterListeners()
    {
        pepManager.removeListener("urn:xmpp:avatar:metadata", metadataListener);
        pepManager.removeListener("urn:xmpp:avatar:data", dataListener);
    }
}
