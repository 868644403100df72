/*
 * Clears ActiveCallView.optionsPopup when the popup is dismissed. That lets the more button open a
 * new popup and stops onCallsUpdated from refreshing or closing a closed one.
 */
package co.dortarel.sip1.dialer;

import android.widget.PopupWindow;

final class OptionsDismissListener implements PopupWindow.OnDismissListener {
    final MoreOptionsClickListener owner;

    OptionsDismissListener(MoreOptionsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.owner.optionsPopup = null;
    }
}
