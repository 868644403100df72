/*
 * Adapts the call controls widget's callbacks to CallingActivity, so each button action runs
 * exactly one activity method. Showing the keypad is the one two-step action: it hides the menu,
 * then opens the dialpad.
 */
package co.dortarel.sip1.dialer;

import co.dortarel.sip1.dialer.widget.CallControlsListener;

final class CallingControlsListener implements CallControlsListener {
    final CallingActivity activity;

    CallingControlsListener(CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggleSpeaker() {
        activity.toggleSpeaker();
    }

    @Override
    public void toggleMute() {
        activity.toggleMute();
    }

    @Override
    public void toggleHold() {
        activity.toggleHold();
    }

    @Override
    public void toggleMerge() {
        // The merge button calls mergeCalls on the activity rather than a toggle method.
        activity.mergeCalls();
    }

    @Override
    public void showKeypad() {
        // The menu is hidden before the dialpad opens.
        activity.hideMenu();
        CallingActivity.toggleDialpad(activity, true);
    }

    /**
     * Not an interface override; ending the call rejects it through the activity.
     */
    public void onEndCallClicked() {
        activity.rejectCall();
    }

    /**
     * Add call opens the dialer through the activity's launchDialer.
     */
    @Override
    public void addCall() {
        activity.launchDialer();
    }

    @Override
    public void toggleVideo() {
        activity.toggleVideo();
    }

    @Override
    public void transfer() {
        activity.transferCalls();
    }

    @Override
    public void sendMessage() {
        activity.openMessages();
    }
}
