package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smackx.packet.VCard;

import co.dortarel.sip1.service.xmpp.XmppVCard;

/**
 * Adapts a Smack VCard to XmppVCard. Every getter reads through to the wrapped vCard, so a null vCard
 * fails on first use.
 */
public final class VCardAvatar extends XmppVCard
{
    private VCard vCard;

    public VCardAvatar(VCard vCard)
    {
        this.vCard = vCard;
    }

    @Override
    public final byte[] getAvatarData()
    {
        return this.vCard.getAvatar();
    }

    @Override
    public final String getAvatarHash()
    {
        return this.vCard.getAvatarHash();
    }

    @Override
    public final String getJid()
    {
        return this.vCard.getJabberId();
    }
}
