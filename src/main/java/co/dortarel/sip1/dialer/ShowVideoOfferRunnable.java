/*
 * Posted by the calling screen when the far end offers video on the focused call; when run on the
 * handler it opens the video offer dialog for the activity.
 */
package co.dortarel.sip1.dialer;

final class ShowVideoOfferRunnable implements Runnable {
    final BaseCallingActivity activity;

    ShowVideoOfferRunnable(BaseCallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Skipped once the activity is finishing, as in the other posted runnables.
        if (!activity.isFinishing()) {
            BaseCallingActivity.showVideoOfferDialog(activity);
        }
    }
}
