/*
 * Shows one conversation and sends new messages to its address. The address comes from the
 * EXTRA_ADDRESS intent extra; when that is absent, it is typed into an address picker and taken on
 * the first send. Loads are requested through loader, and the loading and pendingReload flags fold
 * overlapping reload requests into one follow-up load. The message-manager and presence listeners
 * are attached in onResume and removed in onPause. onMessageChanged and loadPresence post to
 * handler with codes 1 and 3. Outgoing text is sent as plain text or as Message/CPIM, depending on
 * the settings.
 */
package co.dortarel.sip1.messages;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.contacts.AddressPicker;
import co.dortarel.sip1.contacts.TitlePanel;
import co.dortarel.sip1.messages.widget.MessageListAdapter;
import co.dortarel.sip1.util.AppUtils;
import co.dortarel.sip1.widget.Button;

import com.jalvatra.sip.CpimMessageBuilder;
import com.jalvatra.sip.PresenceListener;
import com.jalvatra.sip.SipAccountInfo;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.sip.SipPresence;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.AppLog;
import com.jalvatra.util.Uri;

import java.util.Calendar;
import java.util.Vector;

public class MessagesActivity extends ListActivity
						implements View.OnClickListener, com.jalvatra.messaging.MessageListener {

	/**
	 * Item ids for the per-message context menu, added in onCreateContextMenu and dispatched in
	 * onMenuItemSelected.
	 */
	final private static int MESSAGE_DELETE = 2;
	final private static int MESSAGE_RESEND = 1;
	final private static int MESSAGE_CALL = 0;
	final private static int MESSAGE_COPY = 4;
	
	Handler handler = new MessagesHandler(this);
	MessageListAdapter adapter;
	
	/**
	 * Within this class both flags are read and written only inside synchronized (this) blocks;
	 * loading marks a load in progress, and pendingReload records that another load was asked for
	 * in the meantime.
	 */
	protected boolean loading;
	boolean pendingReload;
	
	Vector messages;

	private TextView statusView;
	private EditText messageInput;
	private Button sendButton;
	private SendButtonEnabler inputController;
	private AddressPicker addressPicker;
	TitlePanel titlePanel;

	private String contactName;
    com.jalvatra.messaging.MessageManager messageManager;
    com.jalvatra.contacts.Contact contact;

	int messagesType;
	String address;

	private Uri sipUri;
	
	final private SendCallback sender =
		new SendCallback(this);

	final private ResendCallback resender =
		new ResendCallback(this);

	final private LoadCallback loader =
		new LoadCallback(this);

	private PresenceListener presenceListener
		= new MessagesPresenceListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.messages);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_activity_title);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		messageManager = VippieApplication.getMessageManager();
		
		statusView = (TextView)findViewById(R.id.messages_message);
		
		sendButton = (Button)findViewById(R.id.btn_message_send);
		sendButton.setOnClickListener(this);
		
		messageInput = (EditText)findViewById(R.id.edt_message_content);
		
		inputController = new SendButtonEnabler(sendButton);
		inputController.addEditText(messageInput);
		
		adapter = new MessageListAdapter(this);
		setListAdapter(adapter);

		registerForContextMenu(getListView());
        
        // The picker, title panel and input controller must exist before onNewIntent runs, because
        // it calls addressPicker.reset and then updateHeader, which uses all three.
        addressPicker = new AddressPicker(this);
		titlePanel = new TitlePanel(findViewById(R.id.activity_title_panel));
        
		onNewIntent(getIntent());
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		AppUtils.onMessagesScreenShown(getApplicationContext());
		
		// register listener
		messageManager.addListener(this);

		// Listeners are attached only while the screen is resumed, so changes made while it was
		// paused are picked up by the loadMessages call below rather than by events.
		VippieApplication.getSipManager().getPresenceManager().addListener(this.presenceListener);
		
		loadPresence();
		
		if (hasAddress()) {
			loadMessages();
		}
	}

	@Override
	protected void onPause() {
		// unregister listener
		messageManager.removeListener(this);

		VippieApplication.getSipManager().getPresenceManager().removeListener(this.presenceListener);

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A missing MESSAGES_TYPE defaults to 0, and type 0 resets and shows the picker even when
		// an address follows.
		messagesType = intent.getIntExtra("MESSAGES_TYPE", 0);

		switch (messagesType) {
		case 0:
			addressPicker.reset();
			addressPicker.showPicker();
			break;
		}
		
		String address = intent.getStringExtra("EXTRA_ADDRESS");
		if (address == null) {
			this.address = null;
			this.contactName = null;
			this.sipUri = null;
			updateHeader();
		} else if (!address.equals(this.address)) {
			AppLog.info("MessagesActivity: Loading messages for addres: " + address);
			this.address = address;
			this.contactName = VippieApplication.getDisplayName(address);
			this.sipUri = null;
			updateHeader();
			refreshMessages();
		}
		
		AppLog.debug(String.format("MessagesActivity address: %s type: %d", this.address, this.messagesType));
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The picker gets the result only while no address is chosen; if it does not handle the
		// result, the default handling runs.
		if (hasAddress() || !addressPicker.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The call key is consumed so it does not reach the default handling.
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

		ListAdapter listAdapter = getListAdapter();
		com.jalvatra.messaging.Message message = (com.jalvatra.messaging.Message) listAdapter.getItem(info.position);

		menu.setHeaderTitle(this.contactName);
		// The call entry appears only for type 0 messages.
		if (message.getType() == 0) {
			menu.add(0, MESSAGE_CALL, 0, R.string.menu_call);
		}
		
		menu.add(0, MESSAGE_RESEND, 0, R.string.menu_resend);
		menu.add(0, MESSAGE_COPY, 0, R.string.menu_copy_to_clipboard);
		menu.add(0, MESSAGE_DELETE, 0, R.string.menu_delete);
    }
    
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Items from the list's context menu carry AdapterContextMenuInfo; any other item goes to
		// the default handling.
		if (info == null) {
			return super.onMenuItemSelected(featureId, item);
		} else {
			final ListAdapter listAdapter = getListAdapter();
			final com.jalvatra.messaging.Message message = (com.jalvatra.messaging.Message) listAdapter.getItem(info.position);

			switch (item.getItemId()) {
			case MESSAGE_CALL: {
				AppLog.info("MessagesActivity: ContextMenu: Call");

				// Calls the conversation's address rather than the message's, and releases the
				// parsed URI once the call has been started.
				final String address = this.address;
				if (address != null) {
					final SipUri sipAddress =
						SipUri.parse(address);
					
					VippieApplication.startCall(this, sipAddress, 1);
					sipAddress.release();
				}
				return true;
			}
			
			case MESSAGE_RESEND:
				AppLog.info("MessagesActivity: ContextMenu: Resend");

				resender.resendMessage(message);

				return true;
				
			case MESSAGE_DELETE: {
				AppLog.info("MessagesActivity: ContextMenu: Delete");
				final long id = message.getId();
				try {
					VippieApplication.getMessageManager().deleteMessage(message.getType(), id);
				} catch (Exception e) {
					AppLog.info(e);
				}
				return true;
			}
			
			case MESSAGE_COPY: {
				AppLog.info("MessagesActivity: ContextMenu: Delete");
				ClipboardManager clipboard = (ClipboardManager)
						getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText(message.getText());
				return true;
			}
			
			default:
				return super.onMenuItemSelected(featureId, item);
			}
		}
	}

	private boolean hasAddress() {
		return (this.address != null);
	}
	
	private void refreshMessages() {
		if (hasAddress()) {
			loader.load(true);
		}
	}
	
	private void updateHeader() {
		if (hasAddress()) {
			titlePanel.setTitle(this.contactName);
			inputController.removeEditText(addressPicker.getAddressInput());
			addressPicker.setPickerVisible(false);
		} else {
			titlePanel.clearTitle();
			titlePanel.clearStatus();
			inputController.addEditText(addressPicker.getAddressInput());
			addressPicker.setPickerVisible(true);
		}
	}
	
	final void loadMessages() {
		// While a load is running, a request only sets pendingReload; otherwise a new load starts
		// without the progress text, unlike refreshMessages, which passes true.
		synchronized (this) {
			if (this.loading) {
				this.pendingReload = true;
			} else {
				this.loading = true;
				this.pendingReload = false;
				
				loader.load(false);
			}
		}
	}

	void finishLoading() {
		synchronized (this) {
			this.loading = false;
		}
	}

	/**
	 * finishLoading must run first, because while loading is still true the nested loadMessages
	 * only sets pendingReload again. Java monitors are reentrant, so entering synchronized (this)
	 * a second time here does not block.
	 */
	void reloadIfPending() {
		synchronized (this) {
			if (this.pendingReload) {
				loadMessages();
			}
		}
	}

	/** Adds the "sip:" scheme to the address for SIP message threads. */
	String addSipPrefix(String address) {
		// For type 0, a bare "x" becomes "sip:x" and "sip:x" is kept as it is; every other type
		// returns the address unchanged.
		switch (messagesType) {
		case 0:
			if (!address.startsWith(String.format("%s:", "sip"))) {
				address = String.format("%s:%s", "sip", address);
			}
			break;
		default:
			break;
		}
		return address;
	}

	void startLoadingMessages(String address, boolean showProgress) {
		if (showProgress) {
			statusView.setText(R.string.msg_loading);
			statusView.setVisibility(View.VISIBLE);
		}
		// The thread gets the current messagesType and the address passed in; the progress text
		// appears only when showProgress is true.
		new LoadMessagesThread(this, messagesType, address).start();
	}

	boolean sendMessage(String body, long messageId) {
		// Null or whitespace-only text returns false without building a message.
		if (body != null && !body.trim().equals("")) {
			final SipUri to =
				VippieApplication.normalizeUri(SipUri.parse(this.address));

			final SipMessage sipMessage;
			// Setting 1 selects a Message/CPIM body whose sender comes from the local account, or
			// is null when there is no account; any other value sends text/plain.
			if (VippieApplication.getSettings().getMessageType() == 1) {
				AppLog.info("Send message format: Message/CPIM");
				final SipAccountInfo account =
					VippieApplication.getSipManager().getLocalAccount();
				final SipUri from = account != null
					? new SipUri(account.username, account.host, account.port, "") : null;
				sipMessage = new CpimMessageBuilder().build(to, from,
						Calendar.getInstance().getTime(), body);
			} else {
				AppLog.info("Send message format: Text/Plain");
				sipMessage = new SipMessage("text/plain", to, null, body);
			}

			return VippieApplication.getSipManager().getMessageSender().send(sipMessage, messageId);
		}
		return false;
	}

	/** Marks unread messages of folder 0 as read and stores them. */
	void markIncomingAsRead() {
		// Needs messages to hold the loaded list; each message changed here is written back
		// through the manager one at a time.
		for (Object item : messages) {
			final com.jalvatra.messaging.Message message =
				(com.jalvatra.messaging.Message) item;
			if (message.getFolder() == 0 && !message.isRead()) {
				message.markAsRead();
				messageManager.updateMessage(message);
			}
		}
	}
	
	protected final void hideEmptyMessage() {
		statusView.setVisibility(View.GONE);
		statusView.setText(null);
	}
	
	protected final void showEmptyMessage() {
		statusView.setVisibility(View.VISIBLE);
		statusView.setText(R.string.messages_empty_list);
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			// With no address yet, the picker's text becomes the address on the first send; blank
			// text leaves the address unset, but the send below still runs.
			if (!hasAddress()) {
				String address =
					addressPicker.getAddressInput()
						.getText().toString();

				if (!address.trim().equals("")) {
					this.address = address;
					this.contactName =
						VippieApplication.getDisplayName(address);

					refreshMessages();
					updateHeader();
				}
				
				loadPresence();
			}
			
			String msg = messageInput.getText().toString();

			// The input is cleared and the keyboard hidden after sender.send returns.
			sender.send(msg);
			
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
			messageInput.setText("");
		}
	}

	com.jalvatra.messaging.Message createNewMessage(String content) {
		return createMessage(content, 0);
	}
	
	/**
	 * Builds an unsaved message for the current address dated now, saves it through the message
	 * manager and returns it; any exception is logged and gives null.
	 */
	final com.jalvatra.messaging.Message createMessage(String content,
			int direction) {
		try {
			
			final com.jalvatra.messaging.MessageManager messageManager =
				VippieApplication.getMessageManager();
			
			final com.jalvatra.messaging.Message msg =
				UnsavedMessage.create(0, this.address, content,
			         Calendar.getInstance().getTime());
			
			messageManager.saveMessage(msg);
			
			return msg;
			
		} catch (Exception e) {
			AppLog.debug(e);
			return null;
		}
		
	}

	@Override
	public final void onMessagesChanged(final int type) {
		// Only type 0 changes trigger a reload, and only once an address is set.
		if (type == 0 && hasAddress()) {
			loadMessages();
		}
	}

	@Override
	public final void onMessageChanged(final com.jalvatra.messaging.Message message) {
		if (message.getType() == 0) {
			// The changed message is posted to handler as code 1 instead of being handled on the
			// calling thread.
			final Message msg =
				handler.obtainMessage(1, message);
			
			handler.sendMessage(msg);
		}
	}

	/**
	 * The URI is resolved once per address and cached in sipUri; onNewIntent clears it when the
	 * address changes.
	 */
	final void loadPresence() {
		if (sipUri == null) {
			final Uri sipUri;
	
			final SipUri uri = SipUri.parse(address);
			// An address that needs a domain is combined with the configured SIP server, and the
			// parsed original is released once the new URI exists.
			if (uri != null && uri.needsDomain()) {
				sipUri = 
					SipUri.withDomain(uri, VippieApplication.getSettings().getSipServer());
				uri.release();
			} else {
				sipUri = uri;
			}

			this.sipUri = sipUri;
		}

		final Uri sipUri =
			this.sipUri;
		
		// Presence is queried only for sip-scheme URIs; the status goes to handler as code 3 in
		// arg1.
		if(sipUri != null && "sip".equals(sipUri.getScheme())) {

			final SipUri presenceUri = (SipUri)sipUri;

			final SipPresence sipPresence = 
				VippieApplication.getSipManager().getPresenceManager().getPresence(presenceUri);

			AppLog.debug(String.format("SipPresence %s - %s",
					presenceUri, sipPresence));

			int presence = sipPresence.getStatus();

			Message msg = handler.obtainMessage(3, presence, 0);
			handler.sendMessage(msg);
		}
	}
}
