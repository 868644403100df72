package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.packet.PacketExtension;

import co.dortarel.sip1.service.xmpp.AvatarInfo;

final class AvatarMetadataListener
    implements AvatarListener
{
    AvatarService owner;

    @Override
    public final void handleEvent(String paramString, PubSubEvent paramPubSubEvent)
    {
        PubSubItem localPubSubItem = paramPubSubEvent.getItem();
        String str = localPubSubItem.getItemId();
        PacketExtension localPacketExtension = localPubSubItem.getPayload();
        // Payloads of any other type are dropped without a notification.
        if ((localPacketExtension instanceof AvatarMetadata))
        {
          AvatarMetadata localAvatarMetadata = (AvatarMetadata)localPacketExtension;
          // The notifier gets the sender, the item id and the URL, but no image bytes.
          AvatarInfo localAvatarInfo = new AvatarInfo(paramString, str, localAvatarMetadata.getUrl());
          this.owner.notifier.notify(localAvatarInfo);
        }
    }
}
