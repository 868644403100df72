/*
 * The fields are private and reached only through matching getter and setter pairs. A setter
 * replaces the stored reference, null included, and its getter returns exactly what was last set.
 */
package co.dortarel.sip1.settings.social;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a contact row's avatar, name, presence text, presence icon and unread count views. It only stores
 * references and does no lookups, so any view never set reads as null.
 */
final class ContactViewHolder {
    /**
     * All five start null, because the holder sets nothing at construction.
     */
    private ImageView avatar;
    private TextView name;
    private TextView presenceText;
    private ImageView presenceIcon;
    private TextView unreadCount;

    public final ImageView getAvatar() {
        return avatar;
    }

    public final void setAvatar(final ImageView avatar) {
        this.avatar = avatar;
    }

    public final TextView getName() {
        return name;
    }

    public final void setName(final TextView name) {
        this.name = name;
    }

    public final TextView getPresenceText() {
        return presenceText;
    }

    public final void setPresenceText(final TextView presenceText) {
        this.presenceText = presenceText;
    }

    public final ImageView getPresenceIcon() {
        return presenceIcon;
    }

    public final void setPresenceIcon(final ImageView presenceIcon) {
        this.presenceIcon = presenceIcon;
    }

    public final TextView getUnreadCount() {
        return unreadCount;
    }

    public final void setUnreadCount(final TextView unreadCount) {
        this.unreadCount = unreadCount;
    }
}
