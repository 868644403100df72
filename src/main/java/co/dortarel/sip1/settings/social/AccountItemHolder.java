/*
 * Plain holder for the title and subtitle TextViews of one account row; both fields stay null
 * until their setters are called.
 */
package co.dortarel.sip1.settings.social;

import android.widget.TextView;

final class AccountItemHolder {
    private TextView title;
    private TextView subtitle;

    public final TextView getTitle() {
        return title;
    }

    public final void setTitle(final TextView title) {
        this.title = title;
    }

    public final TextView getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(final TextView subtitle) {
        this.subtitle = subtitle;
    }
}
