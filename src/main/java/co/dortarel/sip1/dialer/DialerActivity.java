/*
 * Runs the main dialer screen: a dialpad, a contact list with per-item context menus, a status
 * bar, an optional web advertisement and a bottom bar with dialpad, call and call-log buttons.
 * Status, balance, presence, contact and call-log events reach the activity through small listener
 * objects that each hold it, or as messages sent to its handler. The static helpers take the
 * activity as an argument and work on its package-private fields. Listeners added in onCreate are
 * removed in onDestroy, and the presence listener added in onResume is removed in onPause.
 */
package co.dortarel.sip1.dialer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Toast;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.account.balance.BalanceAccess;
import co.dortarel.sip1.account.balance.BalanceListener;
import co.dortarel.sip1.account.balance.BalanceRefreshTrigger;
import co.dortarel.sip1.callslog.CallsLogActivity;
import co.dortarel.sip1.contacts.ContactInfoActivity;
import co.dortarel.sip1.contacts.ContactItem;
import co.dortarel.sip1.contacts.ContactsActivity;
import co.dortarel.sip1.contacts.ContactsList;
import co.dortarel.sip1.contacts.PresenceSubscriptions;
import co.dortarel.sip1.dialer.widget.Dialpad;
import co.dortarel.sip1.dialer.widget.StatusBar;
import co.dortarel.sip1.messages.MsgThreadsActivity;
import co.dortarel.sip1.settings.SettingsActivity;
import co.dortarel.sip1.settings.SettingsStore;
import co.dortarel.sip1.settings.social.SocialHubActivity;
import co.dortarel.sip1.util.AppUtils;
import co.dortarel.sip1.util.DeviceInfo;
import co.dortarel.sip1.util.IntentUtils;
import co.dortarel.sip1.util.LogCollector;
import co.dortarel.sip1.util.StatusListener;
import co.dortarel.sip1.widget.BottomBar;
import co.dortarel.sip1.widget.BottomBarButtonListener;
import co.dortarel.sip1.widget.Button;

import com.jalvatra.settings.ConfigSettings;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactListener;
import com.jalvatra.data.DataListener;
import com.jalvatra.sip.SipEvent;
import com.jalvatra.sip.PresenceListener;
import com.jalvatra.util.AppLog;

public class DialerActivity extends BaseDialerActivity 
    implements DialogInterface.OnDismissListener, BottomBarButtonListener, DataListener, ContactListener {
	
	/**
	 * Handed to the base class through getBottomBarButtonIds; setupBottomBar looks up two of these
	 * same ids in the bar.
	 */
	private static final int[] bottomBarButtonIds = {
		R.id.btn_dialer_dialpad,
		R.id.btn_dialer_call,
		R.id.btn_dialer_more
    };
	
	/**
	 * Both animations are loaded once in onCreate and reused for every show or hide of the
	 * dialpad.
	 */
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	private BottomBar bottomBar;
	/**
	 * These views are package-private, unlike the fields above, so other classes in this package
	 * can read and update them.
	 */
	StatusBar statusBar;
    Dialpad dialpad;
    /**
     * Stays null when no advertisement URL is configured.
     */
    WebView adView;
    ContactsList contactsList;
    
	/**
	 * Holds the most recent new-messages dialog; showNewMessagesDialog cancels it before building
	 * another, so at most one is kept.
	 */
	AlertDialog messageDialog;
    /**
     * Non-null while the subscription-request dialog exists; read and written under this
     * activity's monitor and cleared in onDismiss.
     */
    private AlertDialog presenceDialog;
    /**
     * Null when the account components provide no balance, and reset to null in onDestroy, so
     * every use checks for null first.
     */
    private BalanceAccess balanceMonitor;
    
    private Button dialpadButton;
    private Button moreButton;
    private android.widget.Button rechargeButton;
    
    /**
     * Each listener wraps this activity and is created once with it, so the same object that was
     * added can later be removed.
     */
    private BalanceListener balanceListener = new DialerBalanceListener(this);
	Handler handler = new DialerHandler(this);
	final ContactListListener contactListListener = new ContactListListener(this);
	final BitmapLoadListener bitmapLoadListener = new BitmapLoadListener(this);
	private final PresenceListener presenceListener = new DialerPresenceListener(this);
	private DialerDialpadListener dialpadListener = new DialerDialpadListener(this);
	private StatusListener statusListener = new StatusMessageListener(this);

	/**
	 * Starts the contact screen with only the contact id; editContact sends the same extra plus
	 * ACTION_EDIT.
	 */
	static void showContactInfo(DialerActivity activity, Contact contact) {
		final Intent intent = new Intent(activity, ContactInfoActivity.class);
		intent.putExtra("EXTRA_CONTACT_ID", contact.getId());
		activity.startActivity(intent);
	}

	/**
	 * Gives outside callers the base-class onMenuItemSelected, which this class overrides to route
	 * context-menu items.
	 */
	static boolean superMenuItemSelected(DialerActivity activity, int featureId, MenuItem item) {
		return activity.callSuperOnMenuItemSelected(featureId, item);
	}

	static void editContact(DialerActivity activity, Contact contact) {
		final Intent intent = new Intent(activity, ContactInfoActivity.class);
		intent.setAction(Intent.ACTION_EDIT);
		intent.putExtra("EXTRA_CONTACT_ID", contact.getId());
		activity.startActivity(intent);
	}

	static void contactsAddNumber(DialerActivity activity, String number) {
		activity.contactsList.openContactInfo(number);
	}

	static void showPresenceSubscriptions(DialerActivity activity) {
		activity.startActivity(new Intent(activity, PresenceSubscriptions.class));
	}

	/**
	 * Drops the reference to the new-messages dialog without cancelling it; the return value is
	 * always null.
	 */
	static AlertDialog clearMessageDialog(DialerActivity activity) {
		activity.messageDialog = null;
		return null;
	}

	/**
	 * REORDER_TO_FRONT brings an existing outgoing-call screen forward instead of stacking a new
	 * one, and NO_ANIMATION suppresses the transition.
	 */
	static void showOutgoingCall(DialerActivity activity) {
		final Intent intent = new Intent("co.dortarel.sip1.ACTION_SIP_OUTGOING_CALL");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}

	/**
	 * Order matters: the status bar exists before postStatus may be called for the balance text,
	 * and contacts load and the launch intent is handled only after every view and listener is in
	 * place.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fadeInAnimation = AnimationUtils.loadAnimation (this, android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation (this, android.R.anim.fade_out);
		statusBar = (StatusBar) findViewById (R.id.dialpad_status_bar);
		
		AppUtils.register(statusListener);
		
		dialpad = (Dialpad) findViewById (R.id.dialer_dialpad);
		dialpad.setListener(dialpadListener);
		bottomBar = (BottomBar) findViewById (R.id.dialer_bottom_bar);
		bottomBar.setListener(this);
        
        final SettingsStore settingsStore = VippieApplication.getSettings().getPreferenceStore();
        final String advertisementUrl = settingsStore.getSetting ("settings_key_advertisement_url").getValue ();
        
        // Only one of the two applies: with an advertisement URL the web view loads it, otherwise
        // the status bar may get custom right text.
        if (!advertisementUrl.equals("")) {
        	adView = (WebView) findViewById (R.id.dialer_advertisement);
        	WebSettings webSettings = adView.getSettings();
        	webSettings.setJavaScriptEnabled(true);
        	adView.loadUrl(advertisementUrl);
        	adView.setWebViewClient(new DialerWebViewClient(this));
        } else {
			final String rightText = settingsStore.getSetting ("settings_key_status_bar_custom_text").getValue ();
			// Empty custom text is skipped, so setCustomRightText is called only with a real
			// value.
			if (!"".equals (rightText)) {
				statusBar.setCustomRightText (rightText);
			}
        }
        
        contactsList = (ContactsList) findViewById (R.id.dialer_contacts);
        rechargeButton = (android.widget.Button) findViewById (R.id.recharge_button);
        
        // Long presses on contact rows then reach onCreateContextMenu below.
        registerForContextMenu (contactsList.getListView ());
        balanceMonitor = VippieApplication.getAccountComponents().getBalance();
        
        // A non-empty balance text is posted at once rather than waiting for a listener callback;
        // null and empty text post nothing.
        if (balanceMonitor != null) {
        	balanceMonitor.addListener(balanceListener);
        	final String text = balanceMonitor.getBalanceText();
			if ((text != null) && (!"".equals(text))) {
        		postStatus(text);
        	}
        }
        
        // Both registrations lead to the same handler message, through onContactsChanged and
        // onDataChanged.
        VippieApplication.getContactStore().addListener(this);
        VippieApplication.getCallLog().addListener(this);
        
        // Contacts load on a background thread, so the intent below is handled before loading has
        // finished.
        loadContacts();
        handleIntent(getIntent ());
	}
	
	/**
	 * Wraps the text in message 5 for the handler, so the status change is processed on the
	 * handler's looper rather than on the caller's thread.
	 */
	final void postStatus(String text) {
		handler.sendMessage (handler.obtainMessage(5, text));
	}
	
	/**
	 * Synchronized on this activity, the same monitor used for the presence dialog; the refresh
	 * itself happens when the handler processes message 4.
	 */
	final synchronized void postRefresh() {
		handler.sendEmptyMessage(4);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // The presence listener is attached only while the screen is in the foreground; onPause
        // removes it.
        VippieApplication.getSipManager().getPresenceManager().addListener(presenceListener);
		
		// activeMode, from the base class, skips one restore of the active call and is cleared, so
		// the next resume restores again.
		if (activeMode) {
			AppLog.debug("DialerActivity: restoring call in progress dissabled leave");
			activeMode = false;
		} else {
			// Any exception while restoring active calls is logged and swallowed, so the rest of
			// onResume still runs.
			try {
				AppLog.debug("DialerActivity: restoring call in progress ");
				new ActiveCallsListener (this).refresh ();
			} catch (final Exception exc) {
				AppLog.error ("DialerActivity restoreCallingActivity error: " + exc);
			}
		}
		
       	// Vibration and key tones are re-read from settings on each resume because onPause
       	// switches both off.
       	final ConfigSettings config = VippieApplication.getSettings();
        dialpad.setVibrateEnabled (config.isVibrateEnabled ());
        dialpad.setSoundEnabled (config.isKeytonesEnabled ());
        
    	// showSubscriptionRequestDialog shows at most one dialog, so repeated resumes with pending
    	// requests do not stack dialogs.
    	if (VippieApplication.getSipManager().getPresenceManager().getPendingRequestCount() > 0) {
    		showSubscriptionRequestDialog(); 
    	}
    	
    	postRefresh();
    	
    	// The balance is refreshed on every resume, using the finish-call trigger.
    	if (balanceMonitor != null) {
    		Log.d("TEST", "CHECKING BALANCE");
    		balanceMonitor.refresh(BalanceRefreshTrigger.ON_FINISH_CALL);
    	}
	}

	@Override
	protected void onPause() {
		super.onPause();
        VippieApplication.getSipManager().getPresenceManager().removeListener(presenceListener);
        
        // Vibration and sound are switched off before release, and stay off until onResume
        // restores the settings.
        dialpad.setVibrateEnabled (false);
        dialpad.setSoundEnabled (false);
        dialpad.release();
	}
	
	/**
	 * Checked and set under this activity's monitor so two callers cannot open two dialogs; the
	 * negative button has no listener, but pressing it still dismisses the dialog and so reaches
	 * onDismiss.
	 */
	final void showSubscriptionRequestDialog() {
		synchronized (this) {
			if (presenceDialog == null) {
				final AlertDialog.Builder builder = new AlertDialog.Builder (this);
				builder.setTitle(R.string.presence_subscriptions); 
				builder.setMessage(R.string.presence_subscriptions_subscription_request_question); 
				builder.setPositiveButton(R.string.button_display, new ShowSubscriptionsDialogListener(this));
		        builder.setNegativeButton(R.string.button_close, null);
		 
		        presenceDialog = builder.create();
		        presenceDialog.setOnDismissListener(this);
		        presenceDialog.show(); 
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The unlocked check skips other dialogs; the comparison is repeated under the lock
		// because the field may change between the two.
		if (dialog == presenceDialog) {
			synchronized (this) {
				if (presenceDialog == dialog) {
					presenceDialog = null;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the status, balance, contacts-repository and call log listeners added in
		// onCreate, so none of them calls back into this activity.
		AppUtils.unregister(statusListener);
		dialpadListener = null;
		bitmapLoadListener.reset ();
        
        if (balanceMonitor != null) {
        	balanceMonitor.removeListener(balanceListener);
        	balanceMonitor = null;
        }
        
        VippieApplication.getContactStore().removeListener(this);
        VippieApplication.getCallLog().removeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		handleIntent (intent);
		
		final String action = intent.getAction ();
		// Any intent carrying an action (a number to get, a call to add) shows the dialpad without
		// animation and discards the typed number.
		if (action != null) {
			if (dialpad != null) {
				// Passing false shows the dialpad without the fade, and does nothing when it is
				// already visible.
				setDialpadVisible (false);
				dialpad.clearNumber ();
			}
		}
	}

	/**
	 * A null intent is ignored; otherwise a new IntentUtils bound to this activity handles each
	 * intent.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			final IntentUtils intentUtils = new IntentUtils (this);
			intentUtils.handle (intent);
		}
	}
	
	/**
	 * The call key dials the typed number only while the dialpad is shown, yet it is consumed even
	 * when hidden, so the base class never receives it.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_CALL:
			if (isDialpadVisible ()) {
				dialNumber (dialpad.getNumber ());
			}
			break;
		default:
			handled = false;
			break;
		}

		if (handled) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	/**
	 * Adds the call key to whatever keys the base class treats as menu keys.
	 */
	@Override
	protected final boolean isMenuKey (int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_CALL:
			return true;
		default: return super.isMenuKey(keyCode);
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate (R.menu.dialer, menu);
		
		DeviceInfo.isEnabled ();
		DeviceInfo.isLegacyMode ();
		// The callback entry is removed every time the menu is created.
		menu.removeItem(R.id.dialer_menu_callback);

		return true;
	}

	/**
	 * Collect-logs, social-hub and recharge items are hidden on every preparation.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem (R.id.dialer_menu_collect_logs).setVisible(false);
		menu.findItem(R.id.dialer_menu_social_hub).setVisible(false);
		menu.findItem(R.id.dialer_menu_recharge).setVisible(false);
		
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Returns true for each listed item id; any other id goes to the base class and its result is
	 * returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.dialer_menu_callslog:
				openCallsLog ();
				break;
	
			case R.id.dialer_menu_messages:
				startActivity (new Intent (this, MsgThreadsActivity.class));
				break;

			case R.id.dialer_menu_social_hub:
				startActivity(new Intent(this, SocialHubActivity.class));
				break;
				
			case R.id.dialer_menu_contacts:
				startActivity (new Intent (this, ContactsActivity.class));
				break;
	
			case R.id.dialer_menu_checkrate:
				openCheckrate (null);
				break;
	
			case R.id.dialer_menu_callback:
				startActivity (new Intent (this, CallbackActivity.class));
				break;
	
			case R.id.dialer_menu_preferences:
				startActivity (new Intent (this, SettingsActivity.class));
				break;
	
			case R.id.dialer_menu_collect_logs:
				LogCollector.startInputActivity (this);
				break;
	
			case R.id.dialer_menu_recharge: {
				final Intent intent = new Intent (Intent.ACTION_VIEW);
				intent.setData(Uri.parse(""));
				startActivity(intent);
				break;
			}
	
			case R.id.dialer_menu_quit:
				VippieApplication.exitApplication();
				finish ();
				break;
			default: 
				handled = super.onOptionsItemSelected(item);
				break;
		}
		
		return handled;
	}

	/**
	 * Only adapter-backed menu info is handled; another type is logged and yields no menu, and
	 * building the menu is left to the pressed item's own actions.
	 */
	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		final AdapterContextMenuInfo info;
		try {
			info = (AdapterContextMenuInfo) menuInfo;
		} catch (final ClassCastException exc) { 
			AppLog.debug (exc);
			return;
		}
		final ContactItem item = (ContactItem) contactsList.getAdapter ().getItem (info.position);
		item.getActions ().onCreateContextMenu (item, menu);
	}
	
	/**
	 * Items without adapter menu info, such as options-menu items, go to the base class; context
	 * items go to the actions of the contact at the pressed position.
	 */
	@Override
	public boolean onMenuItemSelected (int featureId, MenuItem item) {
		final AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo ();
		if (info == null) {
			return super.onMenuItemSelected (featureId, item);
		}

		final ContactItem contact = (ContactItem) contactsList.getAdapter ().getItem (info.position);
		return contact.getActions ().onContextItemSelected (contact, featureId, item);
	}
	
	@Override
	public final int getBottomBarLayout () {
		return R.layout.bottom_bar_dialer;
	}
	
	@Override
	public final int[] getBottomBarButtonIds () {
		return bottomBarButtonIds;
	}
	
	/**
	 * Keeps the dialpad and more buttons found in the bar; the dialpad button's icon is swapped as
	 * the dialpad shows and hides.
	 */
	@Override
	public final void setupBottomBar (BottomBar bar) {
		dialpadButton = (Button) bar.findViewById (R.id.btn_dialer_dialpad);
		moreButton = (Button) bar.findViewById (R.id.btn_dialer_more);
	}
	
	/**
	 * The dialpad button toggles: a visible dialpad fades out and is hidden with the show icon
	 * set, a hidden one fades in through setDialpadVisible(true); the call button dials only while
	 * the dialpad is visible.
	 */
	@Override
	public final void onButtonClick (Button button) {
		switch (button.getId ()) {
		case R.id.btn_dialer_dialpad:
			if (isDialpadVisible ()) {
				if (isDialpadVisible()) {
					dialpad.startAnimation(fadeOutAnimation);
					dialpad.setVisibility(View.GONE);
					dialpadButton.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_btn_dialer_show, 0, 0, 0);
				}
			} else {
				setDialpadVisible (true);
			}
			break;

		case R.id.btn_dialer_call:
			if (isDialpadVisible ()) {
				dialNumber (dialpad.getNumber ());
			}
			break;
			
		case R.id.btn_dialer_more:
			openCallsLog ();
			break;
		}
	}
	
	/**
	 * Contact and call-log changes both post message 3, so both are handled on the handler's
	 * looper rather than on the notifying thread.
	 */
	@Override
	public final void onContactsChanged() {
		handler.sendEmptyMessage (3);	
	}
	
	@Override
	public final void onDataChanged() {
		handler.sendEmptyMessage (3);	
	}
	
	@Override
	protected final void onRegistered () {}

	@Override
	protected final void onUnregistered () {}

	/**
	 * Status codes from 400 up hide the account indicator and report the error; exactly 200 with a
	 * balance monitor refreshes the balance; others, such as 180 or 302, only reach the base
	 * class.
	 */
	@Override
	protected final void onRegistrationResult (int status, int code, String reason) {
		super.onRegistrationResult (status, code, reason);
		if (status >= 400) {
			statusBar.setAccountVisible (false);
			VippieApplication.showRegistrationError (this, status);
		} else if (status == 200 && balanceMonitor != null) {
			balanceMonitor.refresh(BalanceRefreshTrigger.ON_REGISTRATION);
		}
	}
	
	@Override
	protected final void onCallStatusChanged (int status, int callId) {
		super.onCallStatusChanged (status, callId);
		showNewMessagesDialog (status);
	}

	/**
	 * A dialog appears only when the event has at least one message and is not yet notified: count
	 * 3 with isNotified false shows it, count 0 never does.
	 */
	@Override
	protected final void onSipEvent (SipEvent event) {
		super.onSipEvent (event);
		final int count = event.getMessageCount ();
		if ((count > 0) && (!event.isNotified ())) {
			showNewMessagesDialog (count);
		}
        
	}

	/**
	 * Any call state change cancels an open new-messages dialog; the field keeps the cancelled
	 * dialog.
	 */
	@Override
	protected final void onCallStateChanged () {
		super.onCallStateChanged ();
		if (messageDialog != null) {
			messageDialog.cancel ();
		}
	}

	private boolean isDialpadVisible () {
		return dialpad.getVisibility () == View.VISIBLE;
	}
	
	/**
	 * Does nothing when already visible; the argument only chooses whether to fade in, and the
	 * button gets the hide icon either way.
	 */
	private void setDialpadVisible (boolean animated) {
		if (!isDialpadVisible ()) {
			dialpad.setVisibility(View.VISIBLE);
			if (animated) {
				dialpad.startAnimation(fadeInAnimation);
			}
			dialpadButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_btn_dialer_hide, 0, 0, 0);
		}
	}
	
	private void openCallsLog () {
		startActivity (new Intent (this, CallsLogActivity.class));
	}
	
	/**
	 * A null or empty number opens the rate screen without a prefix extra.
	 */
	protected final void openCheckrate (String number) {
		final Intent intent = new Intent (this, CheckrateActivity.class);
		if ((number != null) && (number.length () > 0)) {
			intent.putExtra ("EXTRA_PREFIX", number);
		}
		startActivity (intent);
	}
	
	/**
	 * An empty configured voice number shows a long toast instead of dialing; otherwise the number
	 * is put on the dialpad before it is dialed.
	 */
	protected final void callVoiceNumber () {
		final String number = VippieApplication.getSettings().getVoiceNumber ();
		if (number.length () == 0) {
			Toast.makeText (this, R.string.empty_voice_number_error, Toast.LENGTH_LONG).show ();
		} else {
			dialpad.setNumber (number);
			dialNumber (number);
		}
	}

	/**
	 * The list is cleared and shows loading before the loader thread starts; the thread runs at
	 * the lowest priority.
	 */
	final void loadContacts () {
		contactsList.showLoading ();
		contactsList.setContacts (null);
		
		final Thread thread = new ContactLoaderThread (this);
		thread.setPriority (Thread.MIN_PRIORITY);
		thread.start ();
	}
	
	/**
	 * Any open dialog is cancelled before the field is replaced, and the count is formatted into
	 * the message text.
	 */
	private void showNewMessagesDialog (int count) {
		if (messageDialog != null) {
			messageDialog.cancel ();
		}
		
		final AlertDialog.Builder dialog = new AlertDialog.Builder (this);
		dialog.setTitle(R.string.new_messages_title); 
		dialog.setMessage(String.format (getString (R.string.new_messages_voice_msg), count));
		dialog.setPositiveButton(R.string.new_messages_voice_btn, new ConfirmDialogListener(this));
        dialog.setNegativeButton(R.string.button_cancel, new ReconnectDialogListener(this));
        
        messageDialog = dialog.create ();
        messageDialog.show();
	}

	/**
	 * Reaches the superclass implementation, which this class's own onMenuItemSelected replaces
	 * for context items.
	 */
	private boolean callSuperOnMenuItemSelected (int featureId, MenuItem item) {
		return super.onMenuItemSelected (featureId, item);
	}
}
