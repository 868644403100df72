/*
 * Shows the message history with one contact and lets the user send, copy and delete messages. The
 * contact arrives as a serialized ContactItem under "EXTRA_CONTACT" and is read in onNewIntent,
 * which onCreate calls with the launching intent, so the first launch and later intents take the
 * same path. A ConversationService loads messages for that contact: onResume hands it the contact,
 * onPause detaches the adapter's cursor and onDestroy shuts the service down. Sending goes to
 * SendMessageListener and loader callbacks to SocialHubListener, and the package-visible fields
 * and static helpers can be reached from such collaborators.
 */
package co.dortarel.sip1.settings.social;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.dortarel.sip1.R;
import co.dortarel.sip1.contacts.TitlePanel;
import co.dortarel.sip1.messages.SendButtonEnabler;
import co.dortarel.sip1.service.hub.ContactItem;
import co.dortarel.sip1.service.hub.ConversationCallback;
import co.dortarel.sip1.service.hub.ConversationService;
import co.dortarel.sip1.service.hub.MessageItem;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.util.AppUtils;
import co.dortarel.sip1.widget.Button;
import com.jalvatra.messaging.Message;
import com.jalvatra.util.AppLog;

public class SocialHubMessagesActivity extends ListActivity {
	/**
	 * Item ids for the message context menu, matched in onMenuItemSelected.
	 */
	private static final int MENU_ITEM_DELETE = 1;
	private static final int MENU_ITEM_COPY_TO_CLIPBOARD = 2;

	/**
	 * Created by the field initialiser, so it already exists when onCreate registers it with the
	 * loader.
	 */
	private ConversationCallback changeListener = new SocialHubListener(this);

	ConversationService messageLoader;

	ContactItem contact;

	MessagesAdapter messagesAdapter;

	EditText messageInput;

	private TextView statusText;

	private Button sendButton;

	TitlePanel titlePanel;

	private SendButtonEnabler messageComposer;

	/**
	 * The static helpers take the activity explicitly, so other classes in the package can call
	 * them.
	 */
	static void showNotRegisteredError(SocialHubMessagesActivity activity) {
		Toast.makeText(activity, R.string.xmpp_not_registered_error,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Hides the soft keyboard using the input field's window token, then empties the field.
	 */
	static void hideKeyboardAndClearInput(SocialHubMessagesActivity activity) {
		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
						activity.messageInput.getWindowToken(), 0);
		activity.messageInput.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title feature must be requested before setContentView, and the title layout
		// is applied right after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.sh_messages);
		getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_activity_title);
		// Keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		statusText = (TextView) findViewById(R.id.messages_message);
		sendButton = (Button) findViewById(R.id.btn_message_send);
		sendButton.setOnClickListener(new SendMessageListener(this));

		messageInput = (EditText) findViewById(R.id.edt_message_content);
		messageComposer = new SendButtonEnabler(sendButton);
		messageComposer.addEditText(messageInput);

		messagesAdapter = new MessagesAdapter(this);
		setListAdapter(messagesAdapter);

		// titlePanel must exist before onNewIntent runs at the end of onCreate, because that call
		// sets its title and icon.
		titlePanel = new TitlePanel(findViewById(R.id.activity_title_panel));

		messageLoader = new ConversationService();
		messageLoader.setListener(changeListener);

		registerForContextMenu(getListView());

		// Handles the launching intent, so contact is already set when onResume passes it to the
		// loader.
		onNewIntent(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The loading text is shown on every resume, since the contact is handed to the loader
		// again below.
		setStatusText(R.string.msg_loading);

		messageLoader.setContact(contact);

		AppUtils.onMessagesScreenShown(getApplicationContext());
	}

	@Override
	protected void onPause() {
		if (messagesAdapter != null) {
			// Detaches the cursor while the screen is paused; onResume gives the contact to the
			// loader again.
			messagesAdapter.changeCursor(null);
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (messageLoader != null) {
			// Nulled after shutdown, so the guard prevents a second shutdown.
			messageLoader.shutdown();
			messageLoader = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		ContactItem newContact = (ContactItem) intent.getSerializableExtra("EXTRA_CONTACT");

		// The title and icon change only when the incoming contact differs by equals. On the first
		// call contact is still null, and a repeated intent for the same contact changes nothing
		// but the log output.
		if (!newContact.equals(contact)) {
			AppLog.info("MessagesActivity: Loading messages for addres: "
					+ newContact.getJid());

			contact = newContact;

			// The name takes precedence over the JID when one is set.
			if (contact.getName() != null) {
				titlePanel.setTitle(contact.getName());
			} else {
				titlePanel.setTitle(contact.getJid());
			}

			// The icon is picked from the contact's presence value.
			int iconResource = XmppPresence.getPresenceIcon(contact.getPresence());
			titlePanel.setStatusIcon(iconResource);
		}

		AppLog.debug(String.format("MessagesActivity address: %s ", newContact.getJid()));

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenuInfo contextInfo) {
		// The header uses the contact's name, without the JID fallback used for the title.
		menu.setHeaderTitle(contact.getName());

		menu.add(0, MENU_ITEM_COPY_TO_CLIPBOARD, 0,
				R.string.menu_copy_to_clipboard);

		menu.add(0, MENU_ITEM_DELETE, 0, R.string.menu_delete);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item
				.getMenuInfo();

		// Items that carry no adapter info, such as those from non-context menus, get the default
		// handling.
		if (menuInfo == null) {
			return super.onMenuItemSelected(featureId, item);
		}

		// The adapter item at the long-pressed position is a cursor on that row, mapped here to a
		// MessageItem.
		MessageItem messageItem = MessageItem
				.fromCursor((Cursor) messagesAdapter
						.getItem(menuInfo.position));

		switch (item.getItemId()) {
		case MENU_ITEM_COPY_TO_CLIPBOARD: {
			Message message = messageItem.getMessage();
			ClipboardManager clipMgr = (ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);

			clipMgr.setText(message.getText());
			return true;
		}
		case MENU_ITEM_DELETE: {
			Message message = messageItem.getMessage();

			// Deletion is delegated to the loader, and the list itself is not changed here.
			messageLoader.deleteMessage(message);
			return true;
		}
		}

		return super.onMenuItemSelected(featureId, item);
	}

	protected final void setStatusText(int resourceId) {
		// A resource id of 0 hides the status line; any other id shows it with that text.
		if (resourceId == 0) {
			statusText.setVisibility(View.GONE);
		} else {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(resourceId);
		}
	}
}
