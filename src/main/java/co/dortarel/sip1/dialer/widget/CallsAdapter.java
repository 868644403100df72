/*
 * List adapter over the calls list's entries; the only thing it adds to CallListAdapter is a
 * reference to the owning calls list.
 */
package co.dortarel.sip1.dialer.widget;

import android.content.Context;

import java.util.List;

final class CallsAdapter
        extends CallListAdapter {

    final CallsList callsList;

    CallsAdapter(CallsList callsList, Context context, List<CallEntry> entries) {
        super(context, entries);
        this.callsList = callsList;
    }
}
