/*
 * Routes clicks on calling menu items to the factory's call controls listener, choosing the action
 * by the item's call index. The listener is read from the factory at each click, so a click before
 * setListener or after release does nothing. Indexes 8 and 10 have no action, and any index
 * outside 0 to 10 is ignored.
 */
package co.dortarel.sip1.dialer.widget;

import android.view.View;

import co.dortarel.sip1.dialer.widget.buttons.CallingMenuItem;

final class CallingMenuClickListener implements View.OnClickListener {
    final CallingMenuFactory menuFactory;
    CallingMenuClickListener(CallingMenuFactory menuFactory){
        this.menuFactory = menuFactory;
    }

    @Override
    public final void onClick(View view) {
        // buildMenu attaches this listener to CallingMenuItem views, so the cast holds for those.
        int index = ((CallingMenuItem)view).getCallIndex();
        if (menuFactory.listener != null) {
            switch(index) {
                case 0: // mute
                    menuFactory.listener.toggleMute();
                    break;

                case 1: // hold
                    menuFactory.listener.toggleHold();
                    break;

                case 2: // speaker
                    menuFactory.listener.toggleSpeaker();
                    break;

                case 3: // add call
                    menuFactory.listener.addCall();
                    break;

                case 4: // keypad
                    menuFactory.listener.showKeypad();
                    break;

                case 6: // merge / split
                    menuFactory.listener.toggleMerge();
                    break;

                case 5: // video
                    menuFactory.listener.toggleVideo();
                    break;

                case 7: // transfer
                    menuFactory.listener.transfer();
                    break;

                case 8: // record: no action
                    break;

                case 9: // message
                    menuFactory.listener.sendMessage();
                    break;

                case 10: // no action
                    break;
            }
        }
    }


}
