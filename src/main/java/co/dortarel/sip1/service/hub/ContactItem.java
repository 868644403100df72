/*
 * Holds one row of the contact hub as a serializable bean: the owning account and its type, the
 * name, the JID, presence and its text, a status, avatar bytes, a label or regular type, and an
 * unread count. ContactMapper builds these from query rows. The tasks pass them on to the XMPP
 * manager and the conversation store, and ConversationEventHandler matches incoming presence
 * against the JID.
 */
package co.dortarel.sip1.service.hub;

import java.io.Serializable;

public final class ContactItem implements Serializable {
    private long localId;
    private long accountId;
    private String name;
    private String jid;
    /**
     * Stored as given; no range is checked here.
     */
    private int presence;
    private String presenceText;
    private String status;
    /**
     * The setter keeps the caller's array and getAvatar returns that same array, so a change made
     * through either side shows in this item.
     */
    private byte[] avatar;
    /**
     * LABEL marks a label row and REGULAR an actual contact; ContactType.fromCode maps the stored
     * integer to one of these.
     */
    private ContactType type;
    private String accountType;
    /**
     * Stored exactly as set; nothing here increments or resets it.
     */
    private int unread;

    public final void setLocalId(long localId) {
        this.localId = localId;
    }

    public final long getAccountId() {
        return this.accountId;
    }

    public final void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getJid() {
        return this.jid;
    }

    public final void setJid(String jid) {
        this.jid = jid;
    }

    public final int getPresence() {
        return this.presence;
    }

    public final void setPresence(int presence) {
        this.presence = presence;
    }

    public final String getPresenceText() {
        return this.presenceText;
    }

    public final void setPresenceText(String presenceText) {
        this.presenceText = presenceText;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final byte[] getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(byte[] avatar) {
        this.avatar = avatar;
    }

    public final ContactType getType() {
        return this.type;
    }

    public final void setType(ContactType type) {
        this.type = type;
    }

    public final String getAccountType() {
        return this.accountType;
    }

    public final void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public final int getUnread() {
        return this.unread;
    }

    public final void setUnread(int unread) {
        this.unread = unread;
    }

    /**
     * Log lines such as "Removing contact: " print this value. It is null if the JID was
     * never set.
     */
    @Override
    public final String toString() {
        return this.jid;
    }
}
