/*
 * The six view fields stay package-private so that binding code reads them directly. The setters
 * only fill them, there are no getters, and any field never set stays null.
 */
package co.dortarel.sip1.settings.social;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches an account row's child views on the row so that binding does not repeat findViewById.
 */
final class AccountViewHolder {
    ImageView avatar;
    TextView connectionState;
    TextView name;
    TextView presenceText;
    ImageView presenceIcon;
    ImageView providerIcon;

    public final void setAvatar(ImageView avatar) {
        this.avatar = avatar;
    }

    public final void setConnectionState(TextView connectionState) {
        this.connectionState = connectionState;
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

    public final void setProviderIcon(ImageView providerIcon) {
        this.providerIcon = providerIcon;
    }
}
