package co.dortarel.sip1.dialer;

import android.os.Handler;
import android.os.Message;

final class DelayedHandler extends Handler {

    final ActiveCallView owner;

    DelayedHandler(ActiveCallView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Views are shown only when arg1 is 0; scheduleHide sends 8, so its messages hide
                // them.
                owner.setViewsVisible(msg.arg1 == 0);
                break;
        }
    }

    public final void scheduleHide(long delay) {
        // a non-zero arg1 makes the views hide
        sendMessageDelayed(obtainMessage(1, 8, 0), delay);
    }

    public final void cancelScheduled() {
        // This drops every pending message with what 1, whoever sent it.
        removeMessages(1);
    }
}
