package co.dortarel.sip1.settings.social;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a contact row's child views on the row so that binding does not repeat findViewById.
 */
final class ContactRowHolder {
    ImageView avatar;
    TextView unreadCount;
    TextView name;
    TextView presenceText;
    ImageView presenceIcon;
    ImageView secondaryIcon;

    private ContactRowHolder() {
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    ContactRowHolder(byte b) {
        this();
    }

    public final void setAvatar(ImageView avatar) {
        this.avatar = avatar;
    }

    public final void setUnreadCount(TextView unreadCount) {
        this.unreadCount = unreadCount;
    }

    public final void setName(TextView name) {
        this.name = name;
    }

    public final void setPresenceText(TextView presenceText) {
        this.presenceText = presenceText;
    }

    public final void setPresenceIcon(ImageView presenceIcon) {
        this.presenceIcon = presenceIcon;
    }

    public final void setSecondaryIcon(ImageView secondaryIcon) {
        this.secondaryIcon = secondaryIcon;
    }
}
