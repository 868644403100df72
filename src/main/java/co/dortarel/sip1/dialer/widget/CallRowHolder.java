/*
 * Caches the child views of one call row so CallListAdapter can rebind a recycled row without
 * looking its views up again.
 */
package co.dortarel.sip1.dialer.widget;

import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

final class CallRowHolder {
	public TextView numberView;
	public TextView stateView;
	public Chronometer timerView;
	public TableRow timerRow;
	public ImageView iconView;
	public ImageView qualityView;
	final CallListAdapter adapter;

	CallRowHolder( CallListAdapter adapter ) {
		this.adapter = adapter;
	}
}
