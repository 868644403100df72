/*
 * On click, brings DialerActivity forward with the add-call action, plays a grow-from-bottom
 * transition and closes the options popup.
 */
package co.dortarel.sip1.dialer;

import android.content.Intent;
import android.view.View;

import co.dortarel.sip1.R;

final class AddCallClickListener implements View.OnClickListener {

    final ActiveCallOptionsPopup owner;

    AddCallClickListener(ActiveCallOptionsPopup owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent(owner.owner.activity, DialerActivity.class).setAction(
                "ACTION_ADD_CALL").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.owner.activity.startActivity(intent);

        // overridePendingTransition has to come right after startActivity to apply to that
        // transition.
        owner.owner.activity.overridePendingTransition(R.anim.grow_from_bottom, R.anim.shrink_from_bottom);

        owner.close();
    }
}
