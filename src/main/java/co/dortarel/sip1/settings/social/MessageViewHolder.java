/*
 * Caches the avatar, address, text and date views of a message row. MessagesAdapter reads the
 * fields directly, and timestamp rows get an empty holder, so all four fields stay null for them.
 */
package co.dortarel.sip1.settings.social;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageViewHolder {
    ImageView avatar;
    TextView address;
    TextView text;
    TextView date;

    public final void setAvatar(final ImageView avatar) {
        this.avatar = avatar;
    }

    public final void setAddress(final TextView address) {
        this.address = address;
    }

    public final void setText(final TextView text) {
        this.text = text;
    }

    public final void setDate(final TextView date) {
        this.date = date;
    }
}
