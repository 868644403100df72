/*
 * Caches a message row's four views so getView skips repeated findViewById lookups.
 */
package co.dortarel.sip1.messages.widget;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageRowHolder {	
	
	public ImageView icon;
	public TextView address;
	public TextView text;
	public TextView date;
	
	MessageRowHolder() {	
	}
}
