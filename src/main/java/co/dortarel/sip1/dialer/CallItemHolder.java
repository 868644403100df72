/*
 * Caches a row's status, avatar and URI views and its buttons manager, filled lazily by
 * CallRowRenderer on the first bind.
 */
package co.dortarel.sip1.dialer;

import android.widget.ImageView;
import android.widget.TextView;

/** Simple holder for list row. */
final class CallItemHolder {

	public TextView status;
	public ImageView avatar;
	public TextView uri;
	public CallButtonsManager buttons;

	CallItemHolder() {}
}
