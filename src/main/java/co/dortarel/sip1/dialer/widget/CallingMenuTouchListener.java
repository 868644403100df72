/*
 * Touch listener for the calling menu that returns false for every event, so no touch is consumed
 * and the views' own handling still runs.
 */
package co.dortarel.sip1.dialer.widget;

import android.view.MotionEvent;
import android.view.View;

final class CallingMenuTouchListener implements View.OnTouchListener {

    final CallingMenu menu;

    CallingMenuTouchListener(CallingMenu menu) {
        this.menu = menu;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        return false;
    }
}
