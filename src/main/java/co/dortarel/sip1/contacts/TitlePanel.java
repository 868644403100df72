/*
 * Wraps the title text and status icon views of a title bar. The panel passed in must contain both
 * ids, because the views are looked up once in the constructor. clearStatus hides the icon, and
 * each setStatusIcon or setPresence call shows it again.
 */
package co.dortarel.sip1.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.service.xmpp.XmppPresence;

/**
 * The custom title bar (layout custom_activity_title): a title and a status icon.
 */
public final class TitlePanel {
	private final TextView titleView;
	private final ImageView statusView;

	public TitlePanel(View panel) {
		titleView = (TextView) panel.findViewById(R.id.activity_title_text);
		statusView = (ImageView) panel.findViewById(R.id.activity_title_status);
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final void clearTitle() {
		// A null text shows as an empty title.
		titleView.setText(null);
	}

	public final void clearStatus() {
		statusView.setVisibility(View.GONE);
	}

	/**
	 * Shows the icon of a SIP presence status.
	 */
	public final void setPresence(int status) {
		setStatusIcon(XmppPresence.getPresenceIcon(status));
	}

	public final void setStatusIcon(int resId) {
		statusView.setImageResource(resId);
		statusView.setVisibility(View.VISIBLE);
	}
}
