/*
 * Screen content that shows the current calls. On show it looks up its views once, then displays
 * either a single-call view for one call or a list for several, and animates the chosen view in.
 * On hide it animates that view out. Updates from onCallsUpdated are drawn only while shown.
 * activeView records which of the two views is current, so the animations target it.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.util.AppLog;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.contacts.ContactAvatarLoader;
import co.dortarel.sip1.dialer.widget.IncomingCallOperations;
import co.dortarel.sip1.ui.ViewAnimations;
import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;

public final class CallsListScreen extends ContentView {

    Activity activity;
    Handler handler;
    ContactAvatarLoader avatarLoader;
    /**
     * Null until a refresh runs with at least one call. While it is null, animateVisibility does
     * nothing.
     */
    private View activeView;
    private View singleCallView;
    private ListView callsList;
    private CallsListAdapter callsAdapter;
    private CallItemRenderer singleCallController;
    private IncomingCallOperations screenLockOperations;
    /**
     * Set on the first show, so the findViewById lookups and the adapter hookup happen once and
     * not on every show.
     */
    private boolean initialized;

    public CallsListScreen(Activity activity, AbstractSipCallsManager callManager, SipAudioManager audioManager, ContactAvatarLoader avatarLoader, Handler handler) {
        super();

        this.activity = activity;
        this.avatarLoader = avatarLoader;
        this.handler = handler;

        this.callsAdapter = new CallsListAdapter(activity, callManager, audioManager, avatarLoader, activity, handler);
        this.singleCallController = new CallItemRenderer(this, activity, callManager, audioManager);
    }

    @Override
    public final void show() {
        // Guarded so that repeated show calls do nothing until hide runs.
        if (!isShown()) {
            AppLog.debug("ContentViewCallsList onShow");

            super.show();

            if (!initialized) {
                initialized = true;

                singleCallView = activity.findViewById(R.id.single_call);

                callsList = (ListView) activity.findViewById(R.id.calls_list);
                callsList.setAdapter(callsAdapter);

                // Can be null if the layout has no view with this id; refreshViews checks for
                // that.
                screenLockOperations = (IncomingCallOperations) activity.findViewById(R.id.active_call_screenlock_incoming_call_operations);
            }

            refreshViews();
            animateVisibility(true);
        }
    }

    @Override
    public final void hide() {
        if (isShown()) {
            AppLog.debug("ContentViewCallsList onHide");

            super.hide();
            animateVisibility(false);
        }
    }

    private void animateVisibility(boolean visible) {
        // Both guards are needed: before the first show no views have been found, and before any
        // call arrives no view has been chosen.
        if (initialized && activeView != null) {
            final int visibility = visible ? View.VISIBLE : View.GONE;
            final int animationResId = visible ? R.anim.grow_from_top : R.anim.shrink_to_top;
            final Animation animation = AnimationUtils.loadAnimation(activity, animationResId);

            ViewAnimations.setVisibility(activeView, visibility, animation);
        }
    }

    @Override
    public final void onCallsUpdated(SipCall[] calls, SipCall activeCall) {
        super.onCallsUpdated(calls, activeCall);

        // While hidden, changes are not drawn; the refresh in show catches up.
        if (isShown()) {
            refreshViews();
        }
    }

    private void refreshViews() {
        final SipCall[] calls = getCalls();

        // Example: 3 calls show the list with all 3 rows. 1 call shows the single view bound to
        // calls[0]. 0 calls change neither view, and activeView keeps its previous value.
        if (calls.length > 1) {
            callsAdapter.setCalls(getCalls());
            // Without this notify the list would keep its old row count after the array is
            // swapped.
            callsAdapter.notifyDataSetChanged();

            singleCallView.setVisibility(View.GONE);
            callsList.setVisibility(View.VISIBLE);

            activeView = callsList;
        } else if (calls.length > 0) {
            singleCallView.setVisibility(View.VISIBLE);
            callsList.setVisibility(View.GONE);

            singleCallController.bindView(calls[0], singleCallView);
            activeView = singleCallView;
        }

        if (screenLockOperations != null) {
            // The lock-screen incoming-call controls are hidden on every refresh, whatever the
            // number of calls.
            screenLockOperations.setVisibility(View.GONE);
        }
    }
}
