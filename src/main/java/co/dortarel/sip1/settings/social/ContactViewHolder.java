package co.dortarel.sip1.settings.social;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a contact row's avatar, name, subtitle, icon and time views. It only stores references and
 * does no lookups, so any view never set reads as null.
 */
final class ContactViewHolder {
    private ImageView avatar;
    private TextView name;
    private TextView subtitle;
    private ImageView icon;
    private TextView time;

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

    public final TextView getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(final TextView subtitle) {
        this.subtitle = subtitle;
    }

    public final ImageView getIcon() {
        return icon;
    }

    public final void setIcon(final ImageView icon) {
        this.icon = icon;
    }

    public final TextView getTime() {
        return time;
    }

    public final void setTime(final TextView time) {
        this.time = time;
    }
}
