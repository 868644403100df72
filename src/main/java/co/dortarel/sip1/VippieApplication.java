/*
 * Process-wide hub that the rest of the app reaches through static methods. attachBaseContext
 * stores the instance and context first; onCreate then sends AppLog to a file, initializes the
 * database helper, resets the SIP fields and starts XmppService. Registration requests go through
 * RegisterScheduler, which calls back into doRegister and doUnregister. When doRegister finds the
 * calls manager not yet started, it sets registerOnReady and starts the manager;
 * handleSipManagerRegister later clears the flag and schedules the register again. Calls and
 * contact actions end in startCall, the device's phone app or a MessagesActivity intent, and the
 * remaining getters hand out shared singletons.
 */
package co.dortarel.sip1;

import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import co.dortarel.sip1.account.AccountComponents;
import co.dortarel.sip1.account.AccountHub;
import co.dortarel.sip1.messages.MessageRepository;
import co.dortarel.sip1.messages.MessageSender;
import co.dortarel.sip1.messages.MessagesActivity;
import co.dortarel.sip1.service.SipService;
import co.dortarel.sip1.contacts.ContactManager;
import co.dortarel.sip1.contacts.ContactNumbers;
import co.dortarel.sip1.service.xmpp.XmppManager;
import co.dortarel.sip1.service.xmpp.core.XmppManagerImpl;
import co.dortarel.sip1.service.xmpp.core.XmppService;
import co.dortarel.sip1.settings.AppSettings;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.sip.CallsStateHolder;
import com.jalvatra.calls.CallLog;
import com.jalvatra.events.EventNotifier;
import com.jalvatra.messaging.MessageManager;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactStore;
import com.jalvatra.storage.FileLogStorage;
import com.jalvatra.storage.LogStorage;
import com.jalvatra.util.AppLog;
import com.jalvatra.util.Uri;

import java.io.File;

/**
 * The application: holds the process-wide context and hands out the services the screens and
 * the engine share.
 */
public class VippieApplication extends Application {
	/**
	 * Both fields hold the same object, and every static helper below reads appContext, so none of
	 * them may run before attachBaseContext.
	 */
	private static VippieApplication instance;
	private static Context appContext;

	/**
	 * The context is set here, before onCreate, since the manifest's receivers may be made first.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		instance = this;
		appContext = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The log storage is set first so that the next line and anything logged while the
		// database and SIP state are set up land in vippie.log under the app's files directory.
		AppLog.setStorage(new FileLogStorage(new File(getFilesDir(), "vippie.log")));
		AppLog.info("VippieApplication starting");
		// The database comes before anything that reads it, such as ContactManager's contacts
		// table through VippieDatabaseHelper.getDatabase.
		VippieDatabaseHelper.init(appContext);
		// The static SIP fields are reset here rather than at declaration, so each onCreate begins
		// with a new scheduler, call log and attempt count.
		initSip();
		startService(new Intent(this, XmppService.class));
	}

	public static VippieApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static AppSettings getSettings() {
		return SettingManagerImpl.getInstance();
	}

	/**
	 * Large and extra large screens count as tablets.
	 */
	public final boolean isTablet() {
		// The mask keeps only the screen size class. Android orders the classes small 1, normal 2,
		// large 3, xlarge 4, so a normal phone gives 2 and returns false, while an xlarge tablet
		// gives 4 and returns true; an undefined size, 0, is false.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// SIP engine
	static MessageHandler mainHandler;
	/**
	 * These fields have no access modifier, so other classes in the package share them with this
	 * one.
	 */
	static int invalidRegAttempts;
	static boolean autoReregister;
	static CallsStateHolder sipCallsManagerStateHolder;
	private static co.dortarel.sip1.sip.SipManager sipManager;
	private static RegisterScheduler registerScheduler;
	private static CallLog callLog;
	/**
	 * True while doRegister has started the manager and is waiting to register;
	 * handleSipManagerRegister and setRegisterOnReady clear it.
	 */
	private static boolean registerOnReady;
	private static boolean autoStarted;

	/**
	 * Fresh SIP state for this process; the SIP manager itself comes with the first getSipManager.
	 */
	private static void initSip() {
		mainHandler = new MessageHandler();
		invalidRegAttempts = 0;
		autoReregister = true;
		sipCallsManagerStateHolder = new CallsStateHolder();
		// Dropping the reference means the next getSipManager builds a new manager with a new
		// listener.
		sipManager = null;
		registerScheduler = new RegisterScheduler();
		callLog = new CallLog();
		registerOnReady = false;
	}

	/**
	 * The SIP engine's front; made on first use, opened by the first register.
	 */
	public static synchronized SipManager getSipManager() {
		// The method is synchronized so that two threads cannot each build a manager with its own
		// listener.
		if (sipManager == null) {
			sipManager = new co.dortarel.sip1.sip.SipManager(appContext);
			// The listener is attached only when the manager is made, so later calls never add a
			// second one.
			sipManager.addListener(new SipManagerListener());
		}
		return sipManager;
	}

	public static CallLog getCallLog() {
		return callLog;
	}

	public static AccountComponents getAccountComponents() {
		return AccountHub.getInstance();
	}

	public static void startSipService() {
		appContext.startService(new Intent(appContext, SipService.class));
	}

	/**
	 * Asks the engine service to shut down (after a second).
	 */
	public static void releaseSip() {
		// setPackage limits the broadcast to this app's own receivers.
		appContext.sendBroadcast(SipService.createDeinitIntent().setPackage(appContext.getPackageName()));
	}

	/**
	 * The engine service is starting, before the engine itself.
	 */
	public static void onServiceInit() {
		AppLog.info("VippieApplication: SIP service initializing, auto started: " + autoStarted);
	}

	public static boolean isActivated() {
		return getAccountComponents().getActivation().isActivated();
	}

	public static boolean hasCredentials() {
		AppSettings settings = getSettings();
		// An empty username or an empty password counts as having no credentials.
		return settings.getUsername().length() > 0 && settings.getPassword().length() > 0;
	}

	/**
	 * True when the boot, not the user, started the engine service; the account then registers.
	 */
	public static void setAutoStarted(boolean started) {
		autoStarted = started;
		// Passing false only records the flag; nothing is unregistered.
		if (started)
			register();
	}

	public static void register() {
		// Registration runs later: the scheduler calls doRegister, so the account is not yet
		// registered when this returns.
		registerScheduler.scheduleRegister();
	}

	public static void unregister() {
		registerScheduler.scheduleUnregister();
	}

	/**
	 * On the scheduler's thread: registers now if the SIP manager is ready, else as soon as it is.
	 */
	static void doRegister() {
		SipManager manager = getSipManager();
		// A manager that is already started can register at once; otherwise registering has to
		// wait for the start.
		if (manager.getCallsManager().isStarted()) {
			manager.register();
		} else {
			// The flag is set before start, so that if the manager reports itself ready right
			// away, the pending register is already recorded.
			registerOnReady = true;
			manager.start();
		}
	}

	static void doUnregister() {
		getSipManager().unregister();
	}

	static void doStatusCheck() {
		co.dortarel.sip1.util.AppUtils.updateStatus(appContext);
	}

	static void handleSipManagerRegister() {
		// The flag is cleared before the register is scheduled, so this readiness leads to one
		// register only. The manager is then started, so doRegister registers instead of setting
		// the flag again.
		registerOnReady = false;
		register();
	}

	public static void setRegisterOnReady(boolean value) {
		registerOnReady = value;
	}

	static boolean isRegisterOnReady() {
		return registerOnReady;
	}

	public static boolean isRegistered() {
		return getSipManager().isRegistered();
	}

	static void onRegistered() {
		getSettings().setWasRegistered();
	}

	static void resetInvalidRegAttempts() {
		invalidRegAttempts = 0;
	}

	static boolean isInternetAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// offline.
		return network != null && network.isConnected();
	}

	/**
	 * A number or an address without a host gets the account's server.
	 */
	public static SipUri normalizeUri(SipUri uri) {
		return uri.needsDomain() ? SipUri.withDomain(uri, getSettings().getSipServer()) : uri;
	}

	/**
	 * Places a call of the given type; the calls manager's listeners hear how it goes. The call
	 * keeps a copy of the address, since callers release theirs once the call has started.
	 */
	public static void startCall(Context context, Uri uri, int callType) {
		// A SipUri is rebuilt from its user, host, port and display name. Any other address is
		// parsed from its number, and normalizeUri then adds the account's server when it has no
		// host.
		SipUri sipUri = normalizeUri(uri instanceof SipUri ? new SipUri(uri.getUser(), uri.getHost(), uri.getPort(), uri.getDisplayName()) : SipUri.parse(uri.getNumber()));
		try {
			getSipManager().getCallsManager().makeCall(sipUri, callType);
		} catch (SipCallException e) {
			// A failed call is only logged; the caller gets no exception and no return value.
			AppLog.error("VippieApplication call to " + sipUri + " failed: " + e);
		}
	}

	// Start and dialer
	private static boolean dialerStarted;

	/**
	 * The dialer screen has been opened in this process.
	 */
	public static void setDialerStarted(boolean started) {
		// Only the log line in exitApplication reads this flag.
		dialerStarted = started;
	}

	/**
	 * Leaves the app: the engine stops and its service is released; the screen finishes itself.
	 */
	public static void exitApplication() {
		AppLog.info("VippieApplication exit, dialer started: " + dialerStarted);
		// The null check avoids getSipManager, which would build a manager only to stop it.
		if (sipManager != null)
			sipManager.stop();
		releaseSip();
	}

	/**
	 * Places a call over the phone network with the device's own phone app; commas are pauses.
	 */
	public static void callNative(String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, android.net.Uri.fromParts("tel", number, null));
		// The intent is started from the application context rather than an activity, which
		// Android allows only with FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}

	/**
	 * The user chose a VoIP call in the call type dialog.
	 */
	public static void prepareVoipCall() {
		AppLog.info("VippieApplication: VoIP call chosen");
	}

	/**
	 * The user chose a call through the given access number in the call type dialog.
	 */
	public static void prepareCallThru(String accessNumber) {
		AppLog.info("VippieApplication: call through " + accessNumber + " chosen");
	}

	public static void onCallmodeDialogClosed() {
		AppLog.debug("VippieApplication: call mode dialog closed");
	}

	private static boolean registrationErrorShown;

	/**
	 * Tells the user that the server refused the registration, once until the dialog is answered:
	 * the settings, or close.
	 */
	public static void showRegistrationError(Context context, int status) {
		// The flag stays true until clearDialogState resets it, so any further refusals show
		// nothing.
		if (registrationErrorShown)
			return;
		registrationErrorShown = true;
		// The status code is put into the message text. setCancelable(false) stops Back from
		// closing the dialog, so it can only be left through one of its two buttons.
		new AlertDialog.Builder(context).setTitle(R.string.regstate_error_title)
				.setMessage(context.getString(R.string.regstate_error_message, status))
				.setPositiveButton(R.string.regstate_error_settings, new SettingsDialogListener(context))
				.setNegativeButton(R.string.button_close, new ResetDialogListener()).setCancelable(false).show();
	}

	static void clearDialogState() {
		registrationErrorShown = false;
	}

	// Contacts

	public static ContactStore getContactStore() {
		return ContactManager.getInstance();
	}

	/**
	 * The contact's name, or the fallback when there is no contact or it has no name.
	 */
	public static String getDisplayName(Contact contact, String fallback) {
		// For example, a contact named "Ann" gives "Ann"; a null contact, or one with a null name,
		// gives the fallback.
		return contact != null && contact.getName() != null ? contact.getName() : fallback;
	}

	/**
	 * Acts on the contact's number of the types in mask; with several numbers the user picks one
	 * first.
	 */
	public static void callContactOfType(Context context, Contact contact, int action, int mask) {
		final ContactNumbers numbers = new ContactNumbers();
		numbers.load(context, contact, mask);
		// With no number of the requested types nothing happens. With exactly one, the action
		// starts at once, and with several, a dialog lists the items and ContactChoiceListener
		// acts on the one picked.
		if (numbers.getUris().length == 1) {
			startUriAction(context, numbers.getUris()[0], action);
		} else if (numbers.getUris().length > 1) {
			showChoiceDialog(context, contact.getName(), numbers.getItems(), new ContactChoiceListener(numbers, context, action));
		}
	}

	public static void startContactAction(Context context, Contact contact, int action) {
		// Integer.MAX_VALUE has every bit set below the sign bit, so numbers of every type used
		// here pass ContactNumbers.isInMask.
		callContactOfType(context, contact, action, Integer.MAX_VALUE);
	}

	/**
	 * Action 2 opens the conversation with the address; any other calls it.
	 */
	public static void startUriAction(Context context, Uri uri, int action) {
		if (action == 2) {
			final Intent intent = new Intent(context, MessagesActivity.class);
			intent.putExtra("EXTRA_ADDRESS", uri.getAddress());
			context.startActivity(intent);
		} else {
			// Call type 1 is the same type the call log's call-back button uses.
			startCall(context, uri, 1);
		}
	}

	public static void showChoiceDialog(Context context, String title, CharSequence[] items, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).show();
	}

	// Activation
	/**
	 * The device's id (ANDROID_ID, 16 hex digits), which the activation code derives from.
	 */
	public static String getDeviceIdentifier() {
		return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// Settings and logs
	/**
	 * The file log behind AppLog, which LogCollector sends along.
	 */
	public static LogStorage getLogStorage() {
		return AppLog.getStorage();
	}

	// Messages
	public static MessageManager getMessageManager() {
		return MessageRepository.getInstance();
	}

	/**
	 * The name of the contact with this address, else the address.
	 */
	public static String getDisplayName(String address) {
		// Passing true means an unknown address still gets a contact back; when it has no name,
		// getDisplayName falls back to the address itself.
		return getDisplayName(getContactStore().findContact(address, true), address);
	}

	// XMPP
	private static final EventNotifier eventNotifier = new EventNotifier();
	private static MessageSender messenger;

	public static XmppManager getXmppManager() {
		return XmppManagerImpl.instance();
	}

	public static EventNotifier getEventNotifier() {
		return eventNotifier;
	}

	public static synchronized MessageSender getMessenger() {
		// It is made on first use under the class lock, so all callers share one sender.
		if (messenger == null) {
			messenger = new MessageSender();
		}
		return messenger;
	}
}
