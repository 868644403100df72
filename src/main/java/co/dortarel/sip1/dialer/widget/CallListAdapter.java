/*
 * Turns a caller-owned list of CallEntry objects into call rows, one row per entry. getView
 * inflates a row only when no recycled view is given and caches the row's child views in a
 * CallRowHolder stored as the view tag. On every call it rebinds the row from the entry's SipCall:
 * the name, a duration timer, a state label and an icon. getDisplayName works out the name and
 * recurses through conference members. The list is stored, not copied, so getCount follows
 * whatever the caller puts in it.
 */
package co.dortarel.sip1.dialer.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.dortarel.sip1.R;
import co.dortarel.sip1.contacts.ContactManager;

import com.jalvatra.sip.SipConference;
import com.jalvatra.sip.SipCall;

import java.util.Calendar;
import java.util.List;

public abstract class CallListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<CallEntry> items;
	private Context context;
	private SipCall currentCall;

	public CallListAdapter( Context context, List<CallEntry> items ) {
		this.context = context;
		inflater = LayoutInflater.from( context );
		this.items = items;
	}
	
	public View getView( int position, View convertView, ViewGroup parent ) {
		CallEntry entry = items.get( position );
		CallRowHolder holder;
		if( convertView == null ) {
			convertView = inflater.inflate( R.layout.calling_calls_list_row, null );
			holder = new CallRowHolder( this );
			
			holder.numberView = convertView.findViewById( R.id.calls_list_row_number );
			holder.stateView = convertView.findViewById( R.id.calls_list_row_state );
			holder.timerView = convertView.findViewById( R.id.calls_list_row_timer );
			holder.timerRow = 
				convertView.findViewById( R.id.calls_list_row_timer_table_row );
			holder.iconView = convertView.findViewById( R.id.calls_list_row_icon );
			holder.qualityView = 
				convertView.findViewById( R.id.calls_list_row_quality_indicator );
			
			// Recycled rows come back through getTag, so the findViewById lookups above run once
			// per inflated row and not once per bind.
			convertView.setTag( holder );
		} else {
			holder = (CallRowHolder)convertView.getTag();
		}
		
		holder.numberView.setText( getDisplayName( entry.call ) );
		
		// The chronometer is re-based and the row shown only when the call is established and the
		// timer row is not already on screen.
		if( entry.call.isEstablished() && !holder.timerRow.isShown() ) {
			holder.timerView.stop();
			
			// getStartTime() is treated as a wall-clock time and moved onto the elapsedRealtime scale that
			// Chronometer uses. For example, wall clock 1,000,000 minus elapsed 400,000 gives a
			// diff of 600,000. A getStartTime() of 990,000 then gives a base of 390,000, so the timer shows
			// 10 s.
			final long systemDiff = Calendar.getInstance().getTimeInMillis() -
				SystemClock.elapsedRealtime();
			
			// The existing example above this line continues here: base 390,000 with
			// elapsedRealtime at 400,000 makes the chronometer read 10 s.
			final long base = entry.call.getStartTime() - systemDiff;
			holder.timerView.setBase( base );
			holder.timerView.start();
			holder.timerRow.setVisibility( View.VISIBLE );
		} else {
			holder.timerView.stop();
			holder.timerRow.setVisibility( View.GONE );
		}
		
		// Only conference calls set the quality indicator image here.
		if( entry.call.isConference() ) {
			holder.qualityView.setImageResource( R.drawable.call_menu_add_conference );
		}
		
		int stateResId = 0;
		
		// States 0 and 2 share the dialing label. In state 4, local hold is checked before remote
		// hold, and active is the fallback. Any state outside 0 to 5 leaves stateResId at 0.
		switch( entry.call.getState() ) {
			case 0:
			case 2:
				stateResId = R.string.call_state_dialing;
			break;
			case 1:
				stateResId = R.string.call_state_incoming;
			break;
			case 3:
				stateResId = R.string.call_state_ringing;
			break;
			case 4:
				stateResId = entry.call.isHeld() ? R.string.call_state_hold 
						: entry.call.isRemoteHeld() ? R.string.call_state_remote_hold
								: R.string.call_state_active;
			break;
			case 5:
				stateResId = R.string.call_state_disconnected;
			break;
		}
		
		holder.stateView.setText( stateResId );
		
		int iconResId = 0;
		
		// States 2 and 3 share the outgoing icon. State 0, and any state not listed, leaves
		// iconResId at 0, which setImageResource treats as no image.
		switch( entry.call.getState() ) {
			case 1:
				iconResId = R.drawable.ic_list_incoming;
			break;
			case 2:
				iconResId = R.drawable.ic_list_outgoing;
			break;
			case 4:
				iconResId = entry.call.isVideoActive() ? 
						R.drawable.ic_list_incall_video : R.drawable.ic_list_incall;
			break;
			case 3:
				iconResId = R.drawable.ic_list_outgoing;
			break;
			case 5:
				iconResId = R.drawable.ic_list_hang;
			break;
		}
		
		holder.iconView.setImageResource( iconResId );
		
		return convertView;
	}
	
	/**
	 * For a SipConference, the labels of each getMember(i) are joined with newlines, recursively and with no
	 * trailing newline. Otherwise the name is the contact name when getId() >= 0, then the display name, then
	 * getRemoteUri().getUser().
	 */
	private String getDisplayName( SipCall call ) {
		if( call instanceof SipConference ) {
			String result = "";
			SipConference conference = (SipConference)call;
			final int memberCount = conference.getMemberCount();
			for( int i = 0; i < memberCount; i++ ) {
				result += getDisplayName( conference.getMember( i ) );
				if( i < memberCount - 1 ) {
					result += "\n";
				}
			}
			return result;
		}
		
		final String number = call.getRemoteUri().getUser();
		String displayName = null;
		
		com.jalvatra.contacts.Contact contact = ContactManager.getInstance().findContact( number, true );
		if( contact != null && contact.getId() >= 0 ) {
			displayName = contact.getName();
		}
		
		if( displayName == null ) {
			displayName = call.getRemoteUri().getDisplayName();
		}
		
		if( displayName == null ) {
			displayName = call.getRemoteUri().getUser();
		}
		
		return displayName;
	}
	
	public int getCount() {
		return items.size();
	}
	
	/**
	 * Returns the position itself, boxed as an Integer, not the CallEntry at that position.
	 */
	public Object getItem( int position ) {
		return position;
	}
	
	/**
	 * Ids equal positions, so an entry's id changes whenever entries before it are added or
	 * removed.
	 */
	public long getItemId( int position ) {
		return position;
	}
	
	/**
	 * Drops only the adapter's own Context field; the inflater built from it in the constructor is
	 * kept.
	 */
	public final void clearContext() {
		context = null;
	}
	
	public final void setCurrentCall( SipCall currentCall ) {
		this.currentCall = currentCall;
	}
}
