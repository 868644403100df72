/*
 * Builds a conference row. The conference layout is inflated once per view, with a
 * ConferenceRowHolder as its tag. The members are filled into a nested list through a
 * ConferenceCallsAdapter, which is created once per row and then only pointed at the current
 * conference.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

import co.dortarel.sip1.R;
import co.dortarel.sip1.widget.LinearListView;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipConference;

final class ConferenceRowBinder implements CallRowBinder {

    final CallsAdapter owner;

    ConferenceRowBinder(CallsAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final View bindView(SipCall call, View view) {
        final ConferenceRowHolder holder;
        if (view == null) {
            view = owner.inflater.inflate(R.layout.new_calling_top_calls_conference_call_entry, null);
            holder = new ConferenceRowHolder(this);
            view.setTag(holder);
        } else {
            holder = (ConferenceRowHolder) view.getTag();
        }

        // This cast holds only for calls where isConference() is true, as CallsAdapter routes them.
        final SipConference conferenceCall = (SipConference) call;

        // The nested list and its adapter are set up the first time a view is bound. When the view
        // is reused, the same adapter is given the new conference.
        if (holder.callsList == null) {
            holder.callsList = (LinearListView) view.findViewById(R.id.conference_calls_list);
            holder.adapter = new ConferenceCallsAdapter(this);
            holder.callsList.setAdapter(holder.adapter);
        }

        holder.adapter.setConferenceCall(conferenceCall);
        // Makes the nested list redraw its member rows after the conference is swapped or its
        // members change.
        holder.adapter.notifyDataSetChanged();

        return view;
    }
}
