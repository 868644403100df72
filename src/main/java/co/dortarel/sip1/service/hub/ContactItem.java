package co.dortarel.sip1.service.hub;

import java.io.Serializable;

/**
 * Plain mutable holder filled from database rows. No field is validated, so any field may be null
 * or zero until it is set.
 */
public final class ContactItem implements Serializable {
    private long localId;
    private long date;
    private String label;
    private String displayName;
    private int count;
    private String jid;
    private String status;
    private byte[] avatar;
    private ContactType type;
    private String lastMessage;
    private int unread;

    public final void setLocalId(long localId) {
        this.localId = localId;
    }

    public final long getDate() {
        return this.date;
    }

    public final void setDate(long date) {
        this.date = date;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getJid() {
        return this.jid;
    }

    public final void setJid(String jid) {
        this.jid = jid;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * The array is stored and returned without copying, so a caller's changes show up in this
     * item.
     */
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

    public final String getLastMessage() {
        return this.lastMessage;
    }

    public final void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public final int getUnread() {
        return this.unread;
    }

    public final void setUnread(int unread) {
        this.unread = unread;
    }

    /**
     * Log lines such as "Removing contact: " print this value. It is null if the display name was
     * never set.
     */
    @Override
    public final String toString() {
        return this.displayName;
    }
}
