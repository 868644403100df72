/*
 * Shows message threads held in a MessageGroups, one row per thread. Each row has a contact photo
 * or default icon, a name with the message count, a shortened last message and its date.
 * insertThreads hands a group's vector to MessageGroups and notifies the list; clearThreads does
 * not notify. release drops every reference, after which getCount returns 0 and getItem returns
 * null, but insertThreads, getThreadCount and clearThreads must not be called.
 */
package co.dortarel.sip1.messages.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.messages.MessageGroups;
import co.dortarel.sip1.util.BitmapCallback;

import com.jalvatra.contacts.Contact;
import com.jalvatra.messaging.MessageThread;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class ThreadListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	
	private MessageGroups threads = new MessageGroups();
	
	private final DateFormat dayFormat = new SimpleDateFormat("MM-dd");
	private final DateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	/**
	 * Set by setPhotoCallback and cleared by release.
	 */
	private BitmapCallback photoCallback;
	
	public ThreadListAdapter(Context context) {
		this.context = context;
		
		this.inflater = LayoutInflater.from(context);		
	}
	
	@Override
	public final int getCount() {
		return threads != null ? threads.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return threads != null ? threads.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
				
		MessageThread item = (MessageThread) getItem(position);
		
		View view;
		ThreadRowHolder holder;
		
		if (convertView == null) {
			view = inflater.inflate(R.layout.messages_threads_list_row, null);
			holder = new ThreadRowHolder();
			holder.icon = (ImageView)view.findViewById(R.id.messages_threads_list_row_icon);
			holder.statusIcon = (ImageView)view.findViewById(R.id.contacts_row_status_icon);
			holder.address = (TextView)view.findViewById(R.id.messages_threads_list_row_address);
			holder.thumbnail = (TextView)view.findViewById(R.id.messages_threads_list_row_thumbnail);
			holder.date = (TextView)view.findViewById(R.id.messages_threads_list_row_date);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ThreadRowHolder)view.getTag();
		}			
		
		ImageView icon = holder.icon;		
		// Only type 0 threads set the icon; rows of any other type leave the ImageView as it
		// already is.
		switch (item.getType()) {
			case 0:
				Bitmap thumbnail = null;
				// Without a photo callback no photo is looked up, and the default contact icon is
				// used.
				if (photoCallback != null) {
					Object threadContact = item.getContact();
					Contact contact = null;
					
					// A thread that does not carry a Contact is matched to one by its address
					// through the contact store.
					if (threadContact instanceof Contact) {
						contact = (Contact)threadContact;
					} else {
						contact = VippieApplication.getContactStore().findContact(item.getAddress(), true);
					}
					if (contact != null) {
						thumbnail = VippieApplication.getContactStore().getPhoto(contact, photoCallback);
					}
				}
							
				// A null result from getPhoto, or no contact, falls back to the default contact
				// icon.
				if (thumbnail == null)
					icon.setImageResource(R.drawable.ic_list_contact);
				else
					icon.setImageBitmap(thumbnail);
				break;
			default:
				break;
		}
	
		holder.statusIcon.setVisibility(View.GONE);
		// Type 0 threads carrying a Contact show its display name, and all others show the raw
		// address. The message count follows in parentheses, so a thread of 3 messages ends with "
		// (3)".
		holder.address.setText(
				(item.getType() == 0 ? (item.getContact() instanceof Contact ? 
						VippieApplication.getDisplayName((Contact)item.getContact(), item.getAddress()) : item.getAddress())
									: (item.getType() == 1 ? item.getAddress() : item.getAddress()))
				 + " (" + item.getMessageCount() + ")");
		// The current typeface is reused, so only the style switches between bold for unread and
		// normal.
		Typeface tf = holder.address.getTypeface();
		if (item.hasUnread()) {
			holder.address.setTypeface(tf, Typeface.BOLD);
		} else {
			holder.address.setTypeface(tf, Typeface.NORMAL);
		}
		
		
		String text = item.getLastMessage().getText();			
		// Texts longer than 32 characters keep their first 32 and gain "...", so a 40-character
		// text shows as 35 characters; null passes through unchanged.
		if (text != null && text.length() > 32) {		
			text = text.substring(0, 32) + "...";
		}
		holder.thumbnail.setText(text);
		
		Date date = item.getLastMessage().getDate();		
		Date today = Calendar.getInstance().getTime();
		
		// A last message from today shows only HH:mm, and older ones show only MM-dd.
		if (date.getYear() == today.getYear() &&
				date.getMonth() == today.getMonth() &&
				date.getDate() == today.getDate()) {
			holder.date.setText(timeFormat.format(date));
		} else {
			holder.date.setText(dayFormat.format(date));
		}
		
		return view;
	}

	
	public final void insertThreads(int groupId, Vector threadsGroup) {
		threads.setGroup(groupId, threadsGroup);
		
		notifyDataSetChanged();
	}
	
	public final int getThreadCount() {
		return threads.size();
	}
	
	public final void clearThreads() {
		threads.clear();
	}
	
	public final void setPhotoCallback(BitmapCallback photoCallback) {
		this.photoCallback = photoCallback;
	}
	
	public final void release() {
		threads = null;
		context = null;
		inflater = null;
		photoCallback = null;
	}

}
