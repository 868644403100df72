package co.dortarel.sip1.callslog;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
 */
final class RowHolder {
	
	final CallsLogAdapter adapter;

	RowHolder( CallsLogAdapter adapter ) {
		this.adapter = adapter;
	}

	/** Icon in row. */
	public ImageView icon;

	/** Name/display name in row. */
	public TextView nameView;
	/** Number or duration in row. */
	public TextView numberView;

	/** Date in row.*/
	public TextView dateDayView;
	
	/** Time in row.*/
	public TextView dateTimeView;

	/** Button. */
	public ImageView callButton;
	
}
