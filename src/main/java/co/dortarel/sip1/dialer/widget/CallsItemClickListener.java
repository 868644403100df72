/*
 * Turns a tap on a calls list row into onCallSelected for that row's call. The row position
 * indexes the calls list directly, so rows and entries must share the same order. Nothing is
 * reported when no listener is set.
 */
package co.dortarel.sip1.dialer.widget;

import android.view.View;
import android.widget.AdapterView;

final class CallsItemClickListener implements AdapterView.OnItemClickListener {
    final CallsList callsList;

    CallsItemClickListener(CallsList callsList) {
        this.callsList = callsList;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CallEntry entry = this.callsList.calls.get(position);
        if (this.callsList.listener != null) {
            this.callsList.calls.size();
            this.callsList.listener.onCallSelected(entry.call);
        }
    }
}
