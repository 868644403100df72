/*
 * Drives the engine service's life cycle through five flags: open (receivers registered, service
 * started), bound, connected, inited (engine reported ready) and started (parts running). start
 * asks the listeners to open, and open registers the receivers, starts SipService and queues a
 * bind message. Once connected and inited are both true, startIfReady starts the calls, voicemail
 * and codec parts with the last registration state and tells the listeners onReady. close undoes
 * all of this and resets the flags. Every change reaches the listeners through one
 * CopyOnWriteArrayList.
 */
package co.dortarel.sip1.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.service.ISipService;
import co.dortarel.sip1.service.SipService;
import co.dortarel.sip1.settings.AppSettings;

import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.sip.CodecManager;
import com.jalvatra.sip.PresenceManager;
import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipAccountInfo;
import com.jalvatra.sip.SipConnection;
import com.jalvatra.sip.SipEvent;
import com.jalvatra.sip.SipListener;
import com.jalvatra.sip.SipMessageSender;
import com.jalvatra.sip.SipRegistrationState;
import com.jalvatra.sip.VpsServer;
import com.jalvatra.sip.VpsService;
import com.jalvatra.util.AppLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client side of the engine: starts and binds SipService, hears its broadcasts (registration,
 * presence, service ready) and tells its listeners. Its parts (calls, voicemail,
 * codecs) start once the service is bound and its engine is up.
 */
public final class SipManager implements com.jalvatra.sip.SipManager, SipConnection {
	/**
	 * Static, so every SipManager shares one binder, read through getService. close and
	 * onDisconnected set it back to null.
	 */
	static ISipService service;

	private final Context context;
	/**
	 * Iteration runs over a snapshot, so a listener can add or remove listeners inside a callback.
	 * addIfAbsent keeps one entry per listener.
	 */
	private final CopyOnWriteArrayList<SipListener> listeners = new CopyOnWriteArrayList<SipListener>();
	private final SipCallsManager callsManager;
	private final MwiManager mwiManager;
	private final CodecConfig codecConfig;
	private final PresenceManager presenceManager = new PresenceManager();
	private final SipMessageSender messageSender;
	private final VpsService vpsService = new VpsServer(this);
	private final SipAudioManager audioManager;
	private final Handler handler = new ManagerHandler(this);
	private final SipServiceConnection connection = new SipServiceConnection(this);
	private final BroadcastReceiver regStateReceiver = new RegStateReceiver(this);
	private final BroadcastReceiver eventReceiver = new SipEventReceiver(this);
	private boolean open, bound, connected, inited, started;
	/**
	 * The last registration result. It is kept across close, so ensureStarted hands it to the
	 * parts on the next start.
	 */
	private int registrationCode;
	private String registrationInfo;

	public SipManager(Context context) {
		this.context = context;
		callsManager = new SipCallsManager(context);
		callsManager.addListener(new CallStateRelay(this));
		mwiManager = new MwiManager(context);
		mwiManager.setListener(new MwiEventRelay(this));
		codecConfig = new CodecConfig();
		audioManager = new SipAudioManager(context);
		messageSender = new SipMessageSender(VippieApplication.getSettings().getSipServer());
	}

	/**
	 * The engine service's binder; null while not bound.
	 */
	public static ISipService getService() {
		return service;
	}

	@Override
	public final void addListener(SipListener listener) {
		listeners.addIfAbsent(listener);
	}

	@Override
	public final void removeListener(SipListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Tells the listeners the manager is there; one of them opens the connection.
	 */
	@Override
	public final void start() {
		for (SipListener listener : listeners)
			listener.onOpen(this);
	}

	/**
	 * Starts the engine service and binds to it (on the main thread's handler).
	 */
	@Override
	public final synchronized void open() {
		// A second open while already open does nothing, so reconnect relies on close clearing the
		// flag first.
		if (open)
			return;
		open = true;
		// Only the app's own senders (signature permission) reach the engine's event receivers.
		context.registerReceiver(regStateReceiver, new IntentFilter("co.dortarel.sip1.REGSTATE_CHANGED"), SipCallsManager.BROADCAST_PERMISSION, null);
		// The receivers are registered before the service is started, so an init broadcast sent as
		// the service starts is already heard.
		IntentFilter filter = new IntentFilter();
		filter.addAction("co.dortarel.sip1.SERVICE_INITED");
		filter.addAction("co.dortarel.sip1.SERVICE_ALREADY_INITED");
		filter.addAction("co.dortarel.sip1.SIP_PRESENCE");
		filter.addAction("co.dortarel.sip1.SIP_PRESENCE_SUBSCRIPTION_REQUEST");
		context.registerReceiver(eventReceiver, filter, SipCallsManager.BROADCAST_PERMISSION, null);
		VippieApplication.startSipService();
		// Binding is not done here. Instead it is queued as message 0 on ManagerHandler, whose
		// object is the failure text.
		handler.sendMessage(handler.obtainMessage(0, "SIP service bind failed"));
	}

	final void bindToService() {
		// When bindService returns false this throws, and bound stays false so close does not try
		// to unbind.
		if (!context.bindService(new Intent(context, SipService.class), connection, Context.BIND_AUTO_CREATE))
			throw new IllegalStateException("SipService not bound");
		bound = true;
	}

	final void onBindInterrupted(String message) {
		AppLog.error("SipManager: " + message);
		// Closing resets every flag, so a later open starts over from the beginning.
		close();
	}

	@Override
	public final void reconnect() {
		// close returns early when the manager is not open, so reconnect on a closed manager only
		// opens it.
		close();
		open();
	}

	/**
	 * Stops the parts, unbinds and stops hearing the service.
	 */
	@Override
	public final void stop() {
		close();
	}

	private synchronized void close() {
		// A second close returns here at once.
		if (!open)
			return;
		open = false;
		stopParts();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. That exception is logged, so unbinding and the flag reset still happen.
		try {
			context.unregisterReceiver(regStateReceiver);
			context.unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			AppLog.warn("SipManager unregister receivers: " + e);
		}
		if (bound)
			context.unbindService(connection);
		bound = connected = inited = false;
		service = null;
		for (SipListener listener : listeners)
			listener.onClose();
	}

	final void onConnected() {
		connected = true;
	}

	final void onDisconnected() {
		// Leaves open and bound set, so a later close still unregisters the receivers and unbinds.
		connected = false;
		service = null;
		stopParts();
		for (SipListener listener : listeners)
			listener.onClose();
	}

	final void onServiceInited() {
		inited = true;
		startIfReady();
	}

	/**
	 * Once bound to a service whose engine is up, the parts start and the listeners hear ready.
	 */
	final void startIfReady() {
		// The started check limits onReady to one call per start. After close or onDisconnected
		// clears started, the next ready state fires it again.
		if (connected && inited && !started) {
			ensureStarted();
			for (SipListener listener : listeners)
				listener.onReady();
		}
	}

	/**
	 * Starts the parts if they are not yet, e.g. for a call the engine offers.
	 */
	public final void ensureStarted() {
		// Once this has run, startIfReady finds started true, so it neither restarts the parts nor
		// calls onReady.
		if (started)
			return;
		started = true;
		// The parts get the code and info last stored by onRegistrationState, which are 0 and null
		// if no result has come yet.
		SipRegistrationState state = new SipRegistrationState(registrationCode, registrationInfo);
		callsManager.start(state);
		mwiManager.start(state);
		codecConfig.start(state);
	}

	private void stopParts() {
		// Stops only what ensureStarted started, so a second call returns here.
		if (!started)
			return;
		started = false;
		callsManager.stop();
		mwiManager.stop();
		codecConfig.stop();
	}

	@Override
	public final boolean isConnected() {
		return connected;
	}

	@Override
	public final SipConnection getConnection() {
		return this;
	}

	/**
	 * Registers the account the settings hold.
	 */
	@Override
	public final void register() {
		AppSettings settings = VippieApplication.getSettings();
		// Listeners hear onRegistrationStarted before the binder call. Any exception from the
		// settings or the binder is logged and not rethrown.
		try {
			for (SipListener listener : listeners)
				listener.onRegistrationStarted();
			// The last argument is true only when the transport mode is 2.
			service.register(settings.getUsername(), settings.getPassword(), settings.getSipServer(), settings.getSipPort(), settings.getAuthUsername(),
					settings.getDisplayName(), true, settings.getTransportMode() == 2);
		} catch (Exception e) {
			AppLog.error("SipManager register failed: " + e);
		}
	}

	/**
	 * Removes the account; the listeners hear the engine's state after it (0, none), on the main
	 * thread as for the engine's own registration results.
	 */
	@Override
	public final void unregister() {
		try {
			service.unregister();
			// The state is read after unregistering and posted as a RegistrationNotice, so
			// onRegistrationState runs on the handler's thread like other registration results.
			handler.post(new RegistrationNotice(this, service.getRegistrationState(), "Unregistered"));
		} catch (Exception e) {
			AppLog.error("SipManager unregister failed: " + e);
		}
	}

	@Override
	public final boolean isRegistered() {
		try {
			// True only when a binder is set and reports 200. A remote failure counts as not
			// registered.
			return service != null && service.getRegistrationState() == 200;
		} catch (Exception e) {
			return false;
		}
	}

	final void onRegistrationState(int code, String info) {
		// Stored so that ensureStarted can hand the latest state to the parts. Listeners get the
		// code, 0 and the info.
		registrationCode = code;
		registrationInfo = info;
		for (SipListener listener : listeners)
			listener.onRegistrationResult(code, 0, info);
	}

	final void onSipEvent(SipEvent event) {
		for (SipListener listener : listeners)
			listener.onSipEvent(event);
	}

	final void onCallStateChanged() {
		for (SipListener listener : listeners)
			listener.onCallStateChanged();
	}

	@Override
	public final AbstractSipCallsManager getCallsManager() {
		return callsManager;
	}

	@Override
	public final CodecManager getCodecManager() {
		return codecConfig;
	}

	@Override
	public final PresenceManager getPresenceManager() {
		return presenceManager;
	}

	@Override
	public final SipMessageSender getMessageSender() {
		return messageSender;
	}

	@Override
	public final SipAccountInfo getLocalAccount() {
		AppSettings settings = VippieApplication.getSettings();
		// Builds a new SipAccountInfo from the current settings on every call.
		return new SipAccountInfo(settings.getUsername(), settings.getSipServer(), settings.getSipPort());
	}

	@Override
	public final VpsService getVpsService() {
		return vpsService;
	}

	@Override
	public final SipAudioManager getAudioManager() {
		return audioManager;
	}
}
