/*
 * Binds a list of Message objects to list rows, inflating each row once and reusing it through a
 * MessageRowHolder kept as the view tag. setMessages and setContact supply the list and the
 * conversation contact, and updateMessage swaps one entry by id. setMessages and updateMessage
 * throw unless called on the main thread. Neither calls notifyDataSetChanged, so the caller must
 * do so for rows to redraw.
 */
package co.dortarel.sip1.messages.widget;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.contacts.Contact;
import com.jalvatra.messaging.Message;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public final class MessageListAdapter extends BaseAdapter {
	
	private final Context context;
	private final LayoutInflater inflater;
	
	/**
	 * Null until setMessages is called; getCount then reports 0, so getView is never asked for a
	 * row.
	 */
	private List messages;
	/**
	 * Used only to name the sender on direction 0 rows.
	 */
	private Contact contact;
	
	private final DateFormat dayFormat = new SimpleDateFormat("MM-dd");
	private final DateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	public MessageListAdapter(Context context) {
		this.context = context;
		
		this.inflater = LayoutInflater.from(context);		
	}
	
	@Override
	public final int getCount() {				
		return messages != null ? messages.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return messages != null ? messages.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		MessageRowHolder holder;
		
		if (convertView == null) {
			view = inflater.inflate(R.layout.messages_list_row, null);
			holder = new MessageRowHolder();
			holder.icon = (ImageView)view.findViewById(R.id.messages_list_row_icon);
			holder.address = (TextView)view.findViewById(R.id.messages_list_row_address);
			holder.text = (TextView)view.findViewById(R.id.messages_list_row_text);
			holder.date = (TextView)view.findViewById(R.id.messages_list_row_date);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MessageRowHolder)view.getTag();
		}
		
		Message item = (Message) getItem(position);
		holder.icon.setImageResource(R.drawable.ic_list_contact);		
		// Direction 0 shows the sender name, or an empty string when the type is 1. Direction 1
		// shows the "me" string, and any other direction leaves the text null.
		holder.address.setText(
				item.getDirection() == 0 ? 
						(item.getType() == 1 ? "" : VippieApplication.getDisplayName(contact, item.getAddress()))
						: (item.getDirection() == 1 ? context.getString(R.string.messages_me) : null));
		
		holder.text.setText(item.getText());
		
		// Direction 0 shows only the date. Otherwise the first status flag found in the order 16,
		// 8, 4, 32 picks the label, and no flag gives the sending label; a message with flags 4
		// and 32 shows the sent label.
		holder.date.setText(item.getDirection() == 0 ? formatDate(item.getDate()) : 
				(item.hasStatus(16) ? formatStatus(R.string.messages_displayed, item.getDate()) :
					(item.hasStatus(8) ? formatStatus(R.string.messages_delivered, item.getDate()) :
						(item.hasStatus(4) ? formatStatus(R.string.messages_sent, item.getDate()) : 
							(item.hasStatus(32) ? formatStatus(R.string.send_error, item.getDate()) : 
								formatStatus(R.string.messages_sending, item.getDate()) 
							)
						)
					)
				)
		);
		
		return view;
	}

	/**
	 * Returns the resource string, one space, then the output of formatDate.
	 */
	private String formatStatus(int resourceId, Date date) {
		
		String ret = formatDate(date);
		
		ret = String.format("%s %s", context.getString(resourceId), ret);
		return ret;
	}
	
	/**
	 * Compares year, month and day of month with the current time in the default time zone. A
	 * match gives the today string plus HH:mm; anything else gives MM-dd HH:mm, such as 03-07
	 * 14:05, with no year.
	 */
	private String formatDate(Date date) {
		
		String ret = null;
		Date today = Calendar.getInstance().getTime();
		
		if (date.getYear() == today.getYear() &&
				date.getMonth() == today.getMonth() &&
				date.getDate() == today.getDate()) {
			ret = context.getString(R.string.date_today) + " " + timeFormat.format(date);
		} else {
			ret = dayFormat.format(date) + " " + timeFormat.format(date);
		}
		
		return ret;
	}
	
	public final void setMessages(Vector messages) {
		
		assertMainThread();
		this.messages = messages;		
	}
	
	public final void setContact(Contact contact) {
		
		this.contact = contact;
	}
	 
	/**
	 * Replaces the first entry whose id equals the message's id in place; an unknown id or a null
	 * list changes nothing.
	 */
	public final void updateMessage(Message message) {
		
		assertMainThread();
		
		if (this.messages == null) {
			return;
		}
				
		for (int i = 0; i < this.messages.size(); ++i) {
			if (((Message)this.messages.get(i)).getId() == message.getId()) {
				this.messages.set(i, message);
				return;
			}
		}	
	}
	
	private static void assertMainThread() {
		if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
			throw new IllegalStateException("Access from non-main thread!");
		}		
	}
}
