/*
 * Binds an array of call log entries to list rows, showing a display name, a type icon, the number
 * or the call's duration, and the call's day and time. setItems stores the array, starts a
 * low-priority ContactResolverThread to look up contacts for the entries, and asks the list to
 * redraw. getView also resolves each entry itself, so rows drawn before the thread reaches them
 * still get a name. Both paths go through resolveContact, which locks on the entry and stores
 * either the found contact or a placeholder, so this code looks up each entry at most once.
 * Subclasses decide what the row button does through onCallButtonClick.
 */
package co.dortarel.sip1.callslog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.calls.CallLogEntry;
import com.jalvatra.contacts.Contact;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class CallsLogAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Entries shown by the list; null means no rows. It is package-visible so
	 * ContactResolverThread can walk it.
	 */
	CallLogEntry[] items;
	private final LayoutInflater inflater;
	/**
	 * When false, the call button is hidden on each row as it is inflated.
	 */
	private final boolean showActionButton;
	/**
	 * When true, the second text line shows the call duration instead of the number.
	 */
	private final boolean useDurationText;

	/**
	 * These formatters use the device's default time zone and locale, and all rows share them.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private final DateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private final DateFormat durationFormat = new SimpleDateFormat("mm:ss");

	public CallsLogAdapter( Context ctx, boolean showActionButton, boolean useDurationText ) {
		context = ctx;
		inflater = LayoutInflater.from( context );
		this.showActionButton = showActionButton;
		this.useDurationText = useDurationText;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// A null array counts as zero rows, so the list can be shown before setItems is called.
		return items != null ? items.length : 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem( int position ) {
		return items[ position ];
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId( int position ) {
		// Row ids come from the entries' own ids, not from their positions.
		return items[ position ].getId();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView( int position, View convertView, ViewGroup parent ) {
		View view;
		final RowHolder holder;
		final CallLogEntry call = items[ position ];

		// Only a new row is inflated and has its views looked up; a recycled row reuses the
		// RowHolder stored in its tag.
		if ( convertView == null ) {
			view = inflater.inflate( R.layout.callslog_list_row, null );
			holder = new RowHolder( this );
			holder.icon = ( ImageView ) view.findViewById( R.id.calllog_row_icon );
			holder.nameView = ( TextView ) view.findViewById( R.id.calllog_row_name );
			holder.numberView = ( TextView ) view.findViewById( R.id.calllog_row_number );
			holder.dateDayView = ( TextView ) view.findViewById( R.id.calllog_row_date_day );
			holder.dateTimeView = ( TextView ) view.findViewById( R.id.calllog_row_date_time );
			holder.callButton = ( ImageView ) view.findViewById( R.id.callog_row_button );

			// The button is hidden only at inflation, and because the flag is final, recycled rows
			// already carry the hidden state.
			if ( !showActionButton ) {
				holder.callButton.setVisibility( View.GONE );
			}

			// Store the holder with the view.
			view.setTag( holder );

		} else {
			view = convertView;
			holder = ( RowHolder ) view.getTag();
		}

		// Attaches a contact or placeholder before the name is chosen, even if the background
		// thread has not reached this entry yet.
		resolveContact( call );
		// A placeholder Object fails this test, so an entry with no matching contact shows the
		// default name.
		if ( call.getContact() instanceof Contact ) {
			holder.nameView.setText( VippieApplication.getDisplayName( 
					( Contact ) call.getContact(), context.getString( R.string.contact_name_default ) ) );
		} else {
			holder.nameView.setText( R.string.contact_name_default );
		}

		holder.icon.setImageResource( getIcon( call ) );
		if ( useDurationText ) {
			// The duration is in seconds: it is scaled to milliseconds, moved back by 3600000 ms
			// and formatted as mm:ss, so any hours part of the result is not shown.
			holder.numberView.setText( durationFormat.format( new Date( call.getDuration() * 1000 - 3600000 ) ) );
		} else {
			holder.numberView.setText( call.getNumber() );
		}

		final Date today = Calendar.getInstance().getTime();
		final Date callDate = call.getDate();
		// Compares year, month and day of month in local time, so a call from earlier today shows
		// the today label and any other day shows yyyy-MM-dd. The time line always shows HH:mm.
		final boolean isToday = ( callDate.getYear() == today.getYear() ) &&
			(callDate.getMonth() == today.getMonth() ) &&
			(callDate.getDate() == today.getDate() );
		final String callDateStr;
		if ( isToday ) {
			callDateStr = context.getResources().getString( R.string.date_today );
		} else {
			callDateStr = dateFormat.format( callDate );
		}
		holder.dateDayView.setText( callDateStr );
		holder.dateTimeView.setText( timeFormat.format( call.getDate() ) );

		// A new listener is set on every bind, so a recycled row's button acts on the entry it now
		// shows, not the one it showed before.
		holder.callButton.setOnClickListener( new CallClickListener( this, call ) );

		return view;
	}

	public abstract void onCallButtonClick( CallLogEntry call );

	/**
	 * Each non-null array starts its own resolver thread. Passing null empties the list without
	 * starting one.
	 */
	public final void setItems( CallLogEntry[] items ) {
		this.items = items;
		if ( items != null ) {
			final ContactResolverThread resolver = new ContactResolverThread( this );
			resolver.setPriority( Thread.MIN_PRIORITY );
			resolver.start();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the icon for the call type (0 incoming, 1 outgoing, 2 missed).
	 */
	private static int getIcon( CallLogEntry call ) {
		// Any type other than the three listed falls through and yields 0 instead of a drawable.
		switch ( call.getType() ) {
			case 0: {
				return R.drawable.ic_list_incoming_call;
			}
			case 1: {
				return R.drawable.ic_list_outgoing_call;
			}
			case 2: {
				return R.drawable.ic_list_missed_call;
			}
		}
		return 0;
	}

	/**
	 * Runs on the UI thread from getView and on ContactResolverThread. Locking on the entry keeps
	 * the two from looking up and setting the same entry at the same moment.
	 */
	static void resolveContact( CallLogEntry call ) {
		synchronized ( call ) {
			// Only unresolved entries are looked up. For example, a number with no stored contact
			// gets a new Object on its first call, and every later getView skips the lookup and
			// shows the default name.
			if ( call.getContact() == null ) {
				Object contact = VippieApplication.getContactStore().findContact( call.getNumber(), true );
				// A placeholder marks entries without a matching contact as resolved.
				if ( contact == null ) {
					contact = new Object();
				}
				call.setContact( contact );
			}
		}
	}

}
