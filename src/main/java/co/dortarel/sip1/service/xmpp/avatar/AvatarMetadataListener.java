/*
 * Handles avatar metadata events by building an AvatarInfo from the sender, item id and advertised
 * URL, then passing it to the owning service's notifier.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.packet.PacketExtension;

import co.dortarel.sip1.service.xmpp.AvatarInfo;

final class AvatarMetadataListener
    implements AvatarListener
{
    AvatarService owner;

    @Override
    public final void handleEvent(String from, PubSubEvent event)
    {
        PubSubItem item = event.getItem();
        String itemId = item.getItemId();
        PacketExtension payload = item.getPayload();
        // Events whose payload is not AvatarMetadata, including a null payload, are ignored
        // without notification.
        if ((payload instanceof AvatarMetadata))
        {
          AvatarMetadata metadata = (AvatarMetadata)payload;
          AvatarInfo avatarInfo = new AvatarInfo(from, itemId, metadata.getUrl());
          this.owner.notifier.notify(avatarInfo);
        }
    }
}
