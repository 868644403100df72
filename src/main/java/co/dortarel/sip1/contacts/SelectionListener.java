/*
 * Keeps the adapter's selection in step with one row's check box, bound to that row's SIP URI.
 */
package co.dortarel.sip1.contacts;

import android.widget.CompoundButton;

import com.jalvatra.sip.SipUri;

final class SelectionListener implements CompoundButton.OnCheckedChangeListener {
	final SubscriptionsAdapter adapter;
	final SipUri uri;

	SelectionListener(SubscriptionsAdapter adapter, SipUri uri) {
		this.adapter = adapter;
		this.uri = uri;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		adapter.setSelected(uri, checked);
	}
}
