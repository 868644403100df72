/*
 * Caches a thread row's views, including the status icon getView hides, avoiding repeated lookups.
 */
package co.dortarel.sip1.messages.widget;

import android.widget.ImageView;
import android.widget.TextView;

final class ThreadRowHolder {
	
	public ImageView icon;
	public ImageView statusIcon;
	public TextView address;
	public TextView thumbnail;
	public TextView date;
	
	ThreadRowHolder() {
	}
}
