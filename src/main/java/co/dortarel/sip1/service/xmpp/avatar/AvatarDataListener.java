package co.dortarel.sip1.service.xmpp.avatar;

import co.dortarel.sip1.service.xmpp.AvatarInfo;

final class AvatarDataListener
    implements AvatarListener
{
    AvatarService owner;

    @Override
    public final void handleEvent(String paramString, PubSubEvent paramPubSubEvent)
    {
        PubSubItem localPubSubItem = paramPubSubEvent.getItem();
        String str = localPubSubItem.getItemId();
        // The cast assumes an AvatarData payload. Any other payload type throws ClassCastException
        // because, unlike the metadata listener, this has no instanceof check.
        AvatarData localAvatarData = (AvatarData)localPubSubItem.getPayload();
        AvatarInfo localAvatarInfo = new AvatarInfo(paramString, str);
        this.owner.notifier.notifyPhoto(localAvatarInfo, localAvatarData.getData());
    }
}
