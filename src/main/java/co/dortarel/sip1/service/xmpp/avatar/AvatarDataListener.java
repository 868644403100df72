/*
 * Turns an avatar data event into a photo notification by passing the sender, item id and decoded
 * image bytes to the owning service's notifier.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import co.dortarel.sip1.service.xmpp.AvatarInfo;

final class AvatarDataListener
    implements AvatarListener
{
    AvatarService owner;

    @Override
    public final void handleEvent(String from, PubSubEvent event)
    {
        PubSubItem item = event.getItem();
        String itemId = item.getItemId();
        // The cast requires the item payload to be AvatarData; any other payload type throws
        // ClassCastException.
        AvatarData avatarData = (AvatarData)item.getPayload();
        AvatarInfo avatarInfo = new AvatarInfo(from, itemId);
        this.owner.notifier.notifyPhoto(avatarInfo, avatarData.getData());
    }
}
