/*
 * ListView that creates and owns its own ThreadListAdapter and forwards thread insertion,
 * clearing, lookup and refresh to it. clearThreads does not notify the adapter, so refresh must
 * follow it for the list to redraw.
 */
package co.dortarel.sip1.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import co.dortarel.sip1.util.BitmapCallback;

import com.jalvatra.messaging.MessageThread;

import java.util.Vector;

public class MessageThreadsList extends ListView {
	
	/**
	 * Field initializers run after the ListView constructor, so getContext() already returns the
	 * context here.
	 */
	private ThreadListAdapter adapter = new ThreadListAdapter(getContext());
	
	public MessageThreadsList(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setAdapter(adapter);		
	}

	public final void insertThreads(int groupId, Vector threads) {				
		adapter.insertThreads(groupId, threads);
	}
	
	public final void clearThreads() {
		adapter.clearThreads();
	}
	
	public final int getThreadCount() {
		return adapter.getThreadCount();
	}
	
	public final MessageThread getThread(int position) {
		return (MessageThread) adapter.getItem(position);
	}
	
	public final void refresh() {
		adapter.notifyDataSetChanged();
	}
	
	public final void setPhotoCallback(BitmapCallback photoCallback) {
		if (adapter != null) {
			adapter.setPhotoCallback(photoCallback);
		}
	}
	
	/**
	 * After detach the adapter is released and set to null. Only setPhotoCallback checks for that;
	 * the other methods must not be called on a detached list.
	 */
	@Override
	protected void onDetachedFromWindow() {
		// Listeners and the adapter are detached before release, so the list stops calling into
		// the adapter once its fields are nulled.
		setOnItemClickListener(null);
		setOnItemLongClickListener(null);
		setOnItemSelectedListener(null);
		setAdapter(null);
		adapter.release();
		adapter = null;
		super.onDetachedFromWindow();
	}
}
