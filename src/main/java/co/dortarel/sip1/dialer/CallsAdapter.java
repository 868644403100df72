/*
 * Backs a list of every call except the active one. setCalls stores the array and the active call,
 * getCount reports one fewer than the array, and getItem skips past the active call. Each row is
 * built by one of two binders, chosen by isConference. The binders and the avatar cache read this
 * adapter's inflater, loader, activity and handler through package-visible fields. A finished
 * avatar load redraws the list through the cache.
 */
package co.dortarel.sip1.dialer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.dortarel.sip1.contacts.ContactAvatarLoader;

import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;

/**
 * Lists every call except the active one; isConference() picks the conference or single-call
 * binder per row.
 */
public final class CallsAdapter extends BaseAdapter {

    final CallsAvatarCache avatarCache = new CallsAvatarCache(this);
    final CallRowBinder singleCallBinder = new SingleCallRowBinder(this);
    private final CallRowBinder conferenceBinder = new ConferenceRowBinder(this);

    ContactAvatarLoader avatarLoader;
    Activity activity;
    LayoutInflater inflater;
    Handler handler;

    private SipCall activeCall;
    private SipCall[] calls;
    private AbstractSipCallsManager callManager;
    private SipAudioManager audioManager;

    public CallsAdapter(Context context, AbstractSipCallsManager callManager, SipAudioManager audioManager, ContactAvatarLoader avatarLoader, Activity activity, Handler handler) {
        super();

        this.inflater = LayoutInflater.from(context);

        this.callManager = callManager;
        this.audioManager = audioManager;

        this.avatarLoader = avatarLoader;
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Only stores the array and the active call. The caller must call notifyDataSetChanged
     * afterwards for the list to redraw.
     */
    public final void setCalls(SipCall[] calls, SipCall activeCall) {
        this.calls = calls;
        this.activeCall = activeCall;
    }

    @Override
    public final int getCount() {
        // Counts one row fewer than the array because the active call is left out. Example: 3
        // calls give 2 rows. An empty or null array gives 0 rows.
        return this.calls == null || this.calls.length == 0 ? 0 : this.calls.length - 1;
    }

    @Override
    public final Object getItem(int position) {
        // the active call is left out of the list
        int i = position;
        // Only indices 0 through position are scanned. If the active call is among them, this row
        // and every later row shift down by one. Example: calls A, B, C with B active: position 0
        // checks only A and returns A, while position 1 finds B at k = 1 and returns C.
        for (int k = 0; k <= position; k++) {
            if (calls[k] == activeCall) {
                i = position + 1;
                break;
            }
        }
        return calls[i];
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    /**
     * The conference rows (type 1) and single-call rows (type 0) have different layouts, so a
     * recycled row only comes back to the binder that made it.
     */
    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Must agree with getView's binder choice. Both use isConference, so a recycled view
        // always goes back to the binder type that made it.
        return ((SipCall) getItem(position)).isConference() ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final SipCall call = (SipCall) getItem(position);

        final CallRowBinder binder = call.isConference() ? conferenceBinder : singleCallBinder;
        // convertView is handed straight to the binder. Because there are two view types, the list
        // only recycles a view of the matching type.
        return binder.bindView(call, convertView);
    }
}
