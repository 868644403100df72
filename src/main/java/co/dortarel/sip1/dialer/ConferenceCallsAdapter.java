/*
 * Lists the members of one conference inside a conference row. Each member is drawn by the outer
 * CallsAdapter's single-call binder, so members look like ordinary call rows. With no conference
 * set, the count is zero.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipConference;

final class ConferenceCallsAdapter extends BaseAdapter {

    final ConferenceRowBinder owner;
    private SipConference conferenceCall;

    ConferenceCallsAdapter(ConferenceRowBinder owner) {
        super();
        this.owner = owner;
    }

    public final void setConferenceCall(SipConference conferenceCall) {
        this.conferenceCall = conferenceCall;
    }

    @Override
    public final int getCount() {
        return conferenceCall != null ? conferenceCall.getMemberCount() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Reads the conference without a null check. A null conference reports zero rows through
        // getCount.
        return conferenceCall.getMember(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final SipCall call = conferenceCall.getMember(position);

        // convertView is reused as-is. The single-call binder casts its tag to
        // SingleCallRowHolder, so it must be a view that binder created.
        return owner.owner.singleCallBinder.bindView(call, convertView);
    }
}
