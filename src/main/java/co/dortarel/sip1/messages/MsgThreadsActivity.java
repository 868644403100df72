/*
 * Lists message threads and lets the user open, call or delete them. onResume clears the list,
 * shows the loading text and starts a LoadAllThreadsThread; a message-manager change of one type
 * starts a LoadThreadsThread for that type alone. Both loaders report through handler. Each new
 * loader replaces the previous one of its kind, which is first given a null handler. Picking a
 * thread or pressing the new-message button opens MessagesActivity with the extras its onNewIntent
 * reads.
 */
package co.dortarel.sip1.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.contacts.XmppContactActivity;
import co.dortarel.sip1.messages.widget.MessageThreadsList;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.widget.Button;

import com.jalvatra.sip.SipUri;
import com.jalvatra.util.AppLog;

public class MsgThreadsActivity extends Activity
				implements View.OnClickListener, com.jalvatra.messaging.MessageListener {
	
	/** IDs for context menu */
	private final static int MSG_THREAD_CALL = 0;
	private final static int MSG_THREAD_DELETE = 1;
	private final static int MSG_THREAD_ADD_CONTACT = 2;
	static int[] threadTypes;

    private com.jalvatra.messaging.MessageManager messageManager;
	
    MessageThreadsList threadsList;
    
	Handler handler = new ThreadsHandler(this);
	private final AvatarLoadListener avatarListener =
		new AvatarLoadListener(this);
	
	private LoadThreadsThread threadLoader;
	private LoadAllThreadsThread threadsRefresher;
	private TextView statusView;
	private Button newMessageButton;

	// created lazily on first use
	static int[] getThreadTypes() {
		// It currently holds only type 0, and the static array is shared by every instance.
		if (threadTypes == null) {
			threadTypes = new int[]{0};
		}
		return threadTypes;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.messages_title);
		
		setContentView(R.layout.messages_threads);

		statusView = (TextView)findViewById(R.id.messages_message);
		
		newMessageButton = (Button)findViewById(R.id.btn_messages_new);
		newMessageButton.setOnClickListener(this);
		
		threadsList = (MessageThreadsList)findViewById(R.id.messages_threads_list);
		threadsList
			.setOnItemClickListener(new ThreadClickListener(this));

		threadsList.setPhotoCallback(avatarListener);
		
		messageManager =
			VippieApplication.getMessageManager();
		
		registerForContextMenu(this.threadsList);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		messageManager.addListener(this);
		
		// The list is emptied and the loading text shown before the reload starts, so old threads
		// are not shown while loading.
		threadsList.clearThreads();

		statusView.setText(R.string.msg_loading);
		statusView.setVisibility(View.VISIBLE);
		
		startLoadingThreads();
	}

	@Override
	protected void onPause() {
		messageManager.removeListener(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The list reference is dropped, each loader still held is given a null handler, and
		// avatar loading is cancelled before the activity goes away.
		unregisterForContextMenu(threadsList);
		
		this.threadsList = null;
		
		if (threadLoader != null) {
			threadLoader.setHandler(null);
		}
		this.threadLoader = null;
		
		if (this.threadsRefresher != null) {
			this.threadsRefresher.setHandler(null);
		}
		this.threadsRefresher = null;
		
		avatarListener.cancel();

		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_CALL:
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			AppLog.info(e);
			return;
		}
		
		Adapter listAdapter
			= threadsList.getAdapter();
		// The long-pressed thread supplies the menu title, shown as the display name for its
		// address.
		com.jalvatra.messaging.MessageThread thread = (com.jalvatra.messaging.MessageThread) listAdapter.getItem(info.position);
		
		String address =
			thread.getAddress();

		menu.setHeaderTitle(
				VippieApplication.getDisplayName(address));
		
		// Type 0 threads offer call and delete, type 1 threads only delete, and any other type
		// gets no items.
		switch (thread.getType()) {
		case 0:
			menu.add(0, MSG_THREAD_CALL, 0, R.string.menu_call);
			menu.add(0, MSG_THREAD_DELETE, 0, R.string.menu_delete);
			break;
			
		case 1:
			menu.add(0, MSG_THREAD_DELETE, 0, R.string.menu_delete);
			break;
		}
    }
    
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		if (info == null) {
			return super.onMenuItemSelected(featureId, item);
		} else {
			Adapter listAdapter
				= threadsList.getAdapter();
			com.jalvatra.messaging.MessageThread thread = (com.jalvatra.messaging.MessageThread) listAdapter.getItem(info.position);

			switch (item.getItemId()) {
			case MSG_THREAD_CALL: {
				AppLog.info("MessagesActivity: ContextMenu: Call");

				String address =
					thread.getAddress();
				if (address != null) {
					// Calls the thread's address and then releases the parsed URI; a null address
					// does nothing, but the item still counts as handled.
					final SipUri sipUri =
						SipUri.parse(address);
					
					VippieApplication.startCall(this, sipUri, 1);
					
					sipUri.release();
				}
				
				return true;
			}

			case MSG_THREAD_DELETE: {
				AppLog.info("MessagesActivity: ContextMenu: Delete");
				String address =
					thread.getAddress();
				if (address != null) {
					try {
						// Failures of deleteThread are only logged; the item counts as handled
						// either way.
						VippieApplication.getMessageManager()
							.deleteThread(thread.getType(), address);
					} catch (Exception e) {
						AppLog.info(e);
					}
				}
				
				return true;
			}

			case MSG_THREAD_ADD_CONTACT: {
				final String address =
					thread.getAddress();

				// Opens the contact screen as an add request, prefilled with the thread address as
				// jid; the result comes back to onActivityResult under code 101.
				final Intent i = new Intent(this,
						XmppContactActivity.class);
				XmppContactActivity.markAsAddRequest(i);
				
				if (address != null) {
					i.putExtra("jid", address);
				}
				
				startActivityForResult(i, 101);
				
				return true;
			}

			default:
				return super.onMenuItemSelected(featureId, item);
			}
		}
	}

	/**
	 * Runs under the instance lock, as startLoadingThreads does, so the replace-and-start steps of
	 * two calls do not interleave.
	 */
	private synchronized void loadThreadsOfType(final int type) {
        if (this.threadLoader != null) {
        	this.threadLoader.setHandler(null);
        }
        
        this.threadLoader = 
        	new LoadThreadsThread(type);
        
        this.threadLoader.setHandler(handler);
        this.threadLoader.start();
	}
	
	private synchronized void startLoadingThreads() {
		if (threadsRefresher != null) {
			threadsRefresher.setHandler(null);
		}
		threadsRefresher = new LoadAllThreadsThread();
		threadsRefresher.setHandler(handler);
		
		threadsRefresher.start();
	}

	protected final void openThread(final com.jalvatra.messaging.MessageThread thread) {
		if (thread != null) {
			final Intent i =
				new Intent(this, MessagesActivity.class);

			// MessagesActivity.onNewIntent reads these extras: EXTRA_ADDRESS selects the
			// conversation and MESSAGES_TYPE the thread type.
			i.putExtra("EXTRA_ADDRESS",
					thread.getAddress());
			i.putExtra("MESSAGES_TYPE", thread.getType());
			
			startActivity(i);
		}
	}

	/**
	 * Hides the status line and clears its text; showEmptyList reuses the same view for the
	 * empty-list notice, replacing the loading text.
	 */
	protected final void hideEmptyList() {
		statusView.setVisibility(View.GONE);
		statusView.setText(null);
	}
	
	protected final void showEmptyList() {
		statusView.setVisibility(View.VISIBLE);
		statusView.setText(R.string.messages_empty_list);
	}

	@Override
	public void onClick(View v) {
		if (v == this.newMessageButton) {
			Intent i =
				new Intent(this, MessagesActivity.class);

			// No EXTRA_ADDRESS is passed, so MessagesActivity starts with the address picker
			// visible.
			i.putExtra("MESSAGES_TYPE", 0);
			
			startActivity(i);
		}
	}

	@Override
	public final void onMessagesChanged(final int type) {
		// Only the changed type is reloaded, not every type.
		loadThreadsOfType(type);
	}

	/**
	 * Single-message changes are ignored here; the list reacts only to onMessagesChanged.
	 */
	@Override
	public final void onMessageChanged(final com.jalvatra.messaging.Message message) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only successful results are handled; for request 101 the returned contact is added
		// through the XMPP manager.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 101: {
				XmppContact contact = (XmppContact) data.getParcelableExtra("contact");
				AppLog.info(String.format("XMPP adding contact: %s", contact));
				try {
					VippieApplication.getXmppManager().addContact(null, contact);
				} catch (XmppException e) {
					AppLog.debug(e);
					
					// Error code 7 shows the not-registered toast and any other XMPP error shows
					// the generic add-error toast; other exceptions are only logged.
					if (e.getError().getCode() == 7) {
						showToast(R.string.xmpp_not_registered_error);
					} else {
						showToast(R.string.contact_add_error);
					}
				} catch (Exception ex) {
					AppLog.info(ex);
				}
				break;
			}
			}
		}
	}
	
	/** show long toast message */
	private void showToast(int textStringId) {
		Toast.makeText(this, textStringId, Toast.LENGTH_LONG).show();
	}
}
