package co.dortarel.sip1.dialer;

import co.dortarel.sip1.dialer.widget.CallControlsListener;

/**
 * Maps each call-control button to exactly one activity action.
 */
final class CallingControlsListener implements CallControlsListener {
    final CallingActivity activity;

    private CallingControlsListener(CallingActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is unused. It only provides a non-private constructor.
     */
    CallingControlsListener(CallingActivity activity, byte byte0) {
        this(activity);
    }

    @Override
    public void onSpeakerClicked() {
        activity.toggleSpeaker();
    }

    @Override
    public void onMuteClicked() {
        activity.toggleMute();
    }

    @Override
    public void onHoldClicked() {
        activity.toggleHold();
    }

    @Override
    public void onMergeClicked() {
        activity.mergeCalls();
    }

    @Override
    public void onDialpadClicked() {
        // The menu is hidden before the dialpad is shown.
        activity.hideMenu();
        CallingActivity.showDialpad(activity, true);
    }

    @Override
    public void onEndCallClicked() {
        activity.rejectCall();
    }

    /**
     * Update requests from the controls are passed on to the activity's scheduleUpdate.
     */
    @Override
    public void onUpdateRequested() {
        activity.scheduleUpdate();
    }

    @Override
    public void onTransferClicked() {
        activity.transferCalls();
    }

    @Override
    public void onMessagesClicked() {
        activity.openMessages();
    }
}
