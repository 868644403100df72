/*
 * Per-row cache set as the tag of a conference row view. The nested list and adapter stay null
 * until ConferenceRowBinder first binds the row.
 */
package co.dortarel.sip1.dialer;

import co.dortarel.sip1.widget.LinearListView;

final class ConferenceRowHolder {

    final ConferenceRowBinder owner;
    public LinearListView callsList;
    public ConferenceCallsAdapter adapter;

    ConferenceRowHolder(ConferenceRowBinder owner) {
        super();
        this.owner = owner;
    }
}
