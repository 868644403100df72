/*
 * Static front end to the native SIP wrapper: it configures the stack from application settings,
 * tracks one registered account, and relays call, message and presence operations. setContext has
 * to run before init, which reads the stored context, installs PjsipEventBroadcaster, pushes the
 * settings and then starts the wrapper; most later operations check the initialized flag and only
 * log when it is false. register stores host, user, port and display data that buildFromUri
 * reuses. Its account id is passed to the wrapper by makeCall, sendMessage, publishPresence and
 * sendPresenceSubscribeResponse. Built URIs pass through toTransportUri, whose suffix depends on
 * the transport mode that init saved.
 */
package co.dortarel.sip1.service.pjsip;

import android.content.Context;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.settings.AppSettings;
import co.dortarel.sip1.util.DeviceInfo;

import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.pjsipwrapper.g;
import com.jalvatra.sip.SipTransport;
import com.jalvatra.util.AppLog;

/**
 * PJSIP API wrapper to simplify method calls to SIP
 *
 */
public final class PjsipManager {
	/**
	 * Id of the single account this manager tracks, or -1 when there is none; register overwrites
	 * it, removeAccount resets it when that id is removed, and makeCall refuses to dial while it
	 * is negative.
	 */
	private static int accountId = -1;

	/**
	 * Set only through setContext. init reads it for the user-agent string and the ZRTP file path,
	 * so a null value there throws NullPointerException; the broadcaster reads it to send events.
	 */
	protected static Context appContext;

	/**
	 * Copied from the last register call and read by buildFromUri; an empty displayName or
	 * authName is stored as null.
	 */
	private static String host, user, displayName, authName;
	
	/**
	 * transportMode is set by init and decides which transport parameter toTransportUri appends to
	 * every built URI; port is set by register.
	 */
	private static int port, transportMode;

	static int registrationState;
	
	public static void setContext(Context context){
		appContext = context;
	}

	public static int createWrapper() {
		return PJSIPWrapper.create();
	}

	/**
	 * Every setter must run before PJSIPWrapper.init and main, and the listener is installed
	 * first. initialized is set only after both calls return 0, so after a failed init every other
	 * method stays a no-op. When main fails, the wrapper that init started is released and the
	 * listener detached again.
	 */
	public static synchronized void init(Context context) throws SipException {
		final AppSettings appSettings = VippieApplication.getSettings();
		final int transport = appSettings.getTransportMode();
		AppLog.verbose("SipService: Transport mode: " + SipTransport.name(transport));
		// Stored before setOutboundProxies runs, because that method builds proxy URIs through
		// toTransportUri, which reads this field.
		PjsipManager.transportMode = transport;
		boolean srvRecords = false;
		String srvRecordsDomain = null;
		AppLog.debug("PJSIPManager.init: transport=" + SipTransport.name(transport) + " ,srvRecordsDomain=" + srvRecordsDomain);

		PJSIPWrapper.setListener(new PjsipEventBroadcaster());
		int localport = appSettings.getLocalSipPort();
		AppLog.debug("PJSipManager.setLocalSipPort=" + localport);
		PJSIPWrapper.setLocalSipPort(localport);

		setOutboundProxies(appSettings);

		appSettings.getStunMode();

		final String stunServer = null;
		AppLog.debug( "PJSipManager.setStunServer=" + stunServer
		);
		PJSIPWrapper.setStunServer(isEmpty(stunServer) ? null : stunServer
		);
		final boolean qosEnabled = appSettings.isQosEnabled();
		AppLog.debug("PJSipManager.setQoSEnabled=" + qosEnabled);
		PJSIPWrapper.setQoSEnabled(qosEnabled);
		final boolean iceEnabled = appSettings.isIceEnabled();
		AppLog.debug("PJSipManager.setIceEnabled=" + iceEnabled);
		PJSIPWrapper.setIceEnabled(iceEnabled);
		{
			final boolean enabled = appSettings.isTurnEnabled();
			final String turnServer = appSettings.getTurnServer();
			final String realm = appSettings.getTurnRealm();
			final String username = appSettings.getTurnUsername();
			final String password = appSettings.getTurnPassword();
			// The password appears as asterisks in the log; only setTurnServer receives the real
			// value.
			AppLog.debug(String.format("PJSipManager.setTurnServer enabled=%b,turnServer=%s,realm=%s,username=%s,password=%s", enabled, turnServer, realm,
					username, "******"));
			PJSIPWrapper.setTurnServer(enabled, turnServer, realm, username, password);
		}
		// With app name Phone, version 2.1, Android release 12 and model ABC, this yields
		// Phone/2.1 (Android 12)ABC, with no space before the model.
		String userAgent = appContext.getString(R.string.app_name) + "/" + DeviceInfo.getAppVersion() + " (Android "

		+ android.os.Build.VERSION.RELEASE + ")" + android.os.Build.MODEL;

		AppLog.debug("PJSIPManager.init: userAgent=" + userAgent);
		PJSIPWrapper.setUserAgent(userAgent);
		final int securityTransportMode = appSettings.getCallSecurityMode();
		final int secureSignalMode = 1;
		// The log maps the security mode as 0 NONE, 1 SRTP_OPTIONAL, 2 SRTP_REQUIRED and 3 ZRTP;
		// the wrapper receives the raw number.
		AppLog.debug(String.format("PJSIPManager.security transport stream encription: %s, secureSignalMode: %d",
				new Object[] { (securityTransportMode==0 ? "NONE" : (securityTransportMode==1 ? "SRTP_OPTIONAL" : (securityTransportMode==2 ? "SRTP_REQUIRED" : (securityTransportMode==3 ? "ZRTP" : "Unknown")))) , secureSignalMode }));
		// Only mode 3 reads the ZRTP file path from settings; every other mode passes an empty
		// string.
		PJSIPWrapper.setTransportSecurity(securityTransportMode, secureSignalMode, securityTransportMode == 3 ? appSettings.getZrtpFile(appContext).getAbsolutePath() : "");
		final int aecMode = appSettings.getAecMode();
		PJSIPWrapper.setAEC(aecMode, 0);
		final int t1Timeout = appSettings.getT1Timeout();
		AppLog.debug("PJSIPManager setting T1 timeout: " + t1Timeout);
		PJSIPWrapper.setT1Timeout(t1Timeout);
		AppLog.debug("PJSIPManager set T1 timeout");
		int status = PJSIPWrapper.init(context, transport, null, srvRecords, g.a(), true);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.init: " + status);
		}

		status = PJSIPWrapper.main();
		if (status != 0) {
			PJSIPWrapper.release();
			PJSIPWrapper.setListener(null);
			throw new SipException("PJSIPWrapper.main(): " + status);
		}

		initialized  = true;
	}

	/**
	 * Rewrites each entry of the array returned by settings before handing the array to the
	 * wrapper. An entry without the sip: prefix gains the prefix and the transport suffix, so
	 * host:5061 with transportMode 2 becomes sip:host:5061;lr;transport=tls. An entry that already
	 * starts with sip: is kept unchanged and gets no suffix.
	 */
	private static void setOutboundProxies(final AppSettings appSettings) {
		final String[] proxies = appSettings.getOutboundProxies();
		for (int i = 0; i < proxies.length; i++) {
			String proxy = proxies[i];
			if (!proxy.startsWith("sip:"))
				proxy = toTransportUri("sip:" + proxy);
			proxies[i] = proxy;
			AppLog.debug("PJSipManager setOutboundProxy=" + proxy);
		}
		PJSIPWrapper.setOutboundProxy(proxies);
	}

	/**
	 * Set true only at the end of a successful init and cleared first in release; most operations
	 * check it and only log a warning when it is false.
	 */
	private static boolean initialized;

	public static synchronized void release() throws SipException {
		if (!initialized) {
			AppLog.verbose("PJSIPManager release ignored - already released");
		} else {
			// Cleared before teardown, so even when the wrapper's release fails and an exception
			// is thrown, the manager counts as released and later calls are ignored.
			initialized = false;
			// Removes every account the wrapper reports, not just accountId; removeAccount resets
			// accountId when it reaches that id.
			for (int id : PJSIPWrapper.getAccounts()) {
				removeAccount(id);
			}

			int status = PJSIPWrapper.release();
			PJSIPWrapper.setListener(null);
			if (status != 0) {
				throw new SipException("PJSIPWrapper.release(): " + status);
			}
		}
	}

	public static synchronized void register(String user, String password, String host, int port, String authName, String displayName, boolean isActive, boolean isRegWithSips)
			throws SipException {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring register");

		} else {
			// The previous account is removed first, so this manager registers at most one
			// account, and a failed registration leaves none.
			removeAccount(accountId);
			PjsipManager.host = host;
			PjsipManager.user = user;
			PjsipManager.displayName = displayName;
			PjsipManager.authName = authName;
			PjsipManager.port = port;
			if (isEmpty(PjsipManager.displayName))
				PjsipManager.displayName = null;
			if (isEmpty(PjsipManager.authName))
				PjsipManager.authName = null;
			final String from = buildFromUri();
			String reg_uri;
			// 5060 is the default SIP port and is left out of the URI. For example, host sip.test
			// with port 5080 and transportMode 1 gives sip:sip.test:5080;lr;transport=tcp, while
			// port 5060 gives sip:sip.test;lr;transport=tcp.
			if (PjsipManager.port != 5060)
				reg_uri = toTransportUri(String.format("sip:%s:%d", PjsipManager.host, PjsipManager.port));
			else
				reg_uri = toTransportUri(String.format("sip:%s", PjsipManager.host));

			// getRegistrationState reports -1 from here until the broadcaster's registration
			// callback stores the first real state.
			registrationState = -1;

			final String contact_uri = "*";
			
			AppLog.debug(String.format("SIP register: uri=%s reguri=%s", from, reg_uri));

			// When authName is null it falls back to the user name; the registration URI is passed
			// again with ;hide appended.
			accountId = PJSIPWrapper.registerAccount(from, reg_uri, contact_uri, (PjsipManager.authName != null) ? PjsipManager.authName : PjsipManager.user, password,
					reg_uri + ";hide", true, isActive, isRegWithSips);
			
			AppLog.debug("PJSIPManager: register: id=" + accountId);
			// On failure accountId keeps the negative value, so makeCall keeps refusing until a
			// later register succeeds.
			if (accountId < 0) {
				throw new SipException("PJSIPWrapper.register(): accountId=" + accountId);
			}

		}
	}

	public static synchronized void unregister() {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring unregister");
		} else {
			// removeAccount skips ids below 0, so repeated unregister calls are harmless; the
			// stored host and user are kept.
			removeAccount(accountId);
		}

	}

	public static synchronized int makeCall(String uri, boolean video) throws SipException {
		// Stays -1 when the manager is not initialized, which returns without an exception; a
		// missing account or a negative id from the wrapper throws instead.
		int callId = -1;
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring call");
		} else {
			if (accountId < 0) {
				throw new SipException("PJSIPWrapper.makeCall: Account not registered");
			}
			AppLog.debug(String.format("PJSIPManager make call - number: %s", uri));
			String touri = toTransportUri(uri);
			AppLog.debug(String.format("PJSIPManager make call - uri: %s", touri));
			callId = PJSIPWrapper.makeCall(accountId, touri, video);
			if (callId < 0) {
				throw new SipException("PJSIPWrapper.makeCall: callId=" + callId);
			}
		}
		return callId;
	}

	public static synchronized void hangup(int callId) throws SipException {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring release call");
		} else {
			// A negative id is only logged; the wrapper is not called.
			if (callId >= 0) {
				int status = PJSIPWrapper.hangupCall(callId);
				if (status != 0) {
					throw new SipException("PJSIPWrapper.makeCall: status=" + status);
				}
			} else {

				AppLog.warn("PJSIPManager releasing call with id < 0 ignored");
			}
		}
	}

	public static synchronized void acceptCall(int id, boolean video) throws SipException {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring accept call");
		} else {
			if (id >= 0) {
				// SIP response 200 answers the call; rejectCall below sends 486 (Busy Here) with
				// video off.
				answerCall(id, 200, video);

			} else {

				AppLog.warn("PJSIPManager answering call with id < 0 ignored");
			}
		}
	}

	public static synchronized void rejectCall(int id) throws SipException {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring reject call");
		} else {
			if (id >= 0) {
				answerCall(id, 486, false);

			} else {

				AppLog.warn("PJSIPManager rejecting call with id < 0 ignored");
			}

		}

	}

	private static synchronized void answerCall(int id, int code, boolean videoEnabled) throws SipException {

		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring answer call");
		} else {

			int status = PJSIPWrapper.answerCall(id, code, videoEnabled);

			if (status != 0) {
				throw new SipException("PJSIPWrapper.answerCall: status=" + status);
			}
		}

	}

	public static synchronized String getCallInfo(int id) {
		String info = "";
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring answer call");
		} else {
			// The logged text and the returned text come from two separate wrapper calls; an
			// uninitialized manager returns an empty string.
			AppLog.verbose("INFO: " + PJSIPWrapper.getCallInfo(id));
			info = PJSIPWrapper.getCallInfo(id);

		}
		return info;

	}

	public static synchronized void dialDTMF(int id, String digits, int mode) throws SipException {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring dial DTMF");
		} else {
			int status = PJSIPWrapper.dialDTMF(id, digits, mode);
			if (status != 0) {
				throw new SipException("PJSIPWrapper.dialDTMF: status=" + status);
			}

		}
	}

	public static void setCallHold(int id, boolean hold) throws SipException {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring call hold");
		} else {
			int status = PJSIPWrapper.setCallHold(id, hold);
			if (status != 0) {
				throw new SipException("PJSIPWrapper.setCallHold: status=" + status);
			}

		}
	}

	public static void setCallVideo(int id, boolean video) throws SipException {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring call set video");
		} else {
			int status = PJSIPWrapper.setCallVideo(id, video);
			if (status != 0) {
				throw new SipException("PJSIPWrapper.setCallVideo: status=" + status);
			}

		}
	}

	public static synchronized void addToConference(int id) {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring add to conference");
		} else {
			PJSIPWrapper.addToConference(id);
		}
	}

	public static synchronized void removeFromConference(int id) {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring remove from conference");
		} else {
			PJSIPWrapper.removeFromConference(id);
		}
	}

	public static void transferCall(int id, String toUri) throws SipException {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring transfer call");
		} else {
			// The transfer target gets the same transport suffix as dialed URIs.
			toUri = toTransportUri(toUri);
			int status = PJSIPWrapper.transferCall(id, toUri);
			if (status != 0) {
				throw new SipException("PJSIPWrapper.transferCall: status=" + status);
			}
		}
	}

	public static synchronized void transferCalls(int idA, int idB) throws SipException {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring transfers calls");
		} else {
			// Joins two existing calls by id; SipServiceImpl exposes this as attendedTransfer.
			int status = PJSIPWrapper.transferCalls(idA, idB);
			if (status != 0) {
				throw new SipException("PJSIPWrapper.transferCalls: status=" + status);
			}
		}
	}

	public static void sendMessage(String message, String to, String contentType, String ownDomain, String confirmationId) throws SipException {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - send message");
		} else {
			String from = buildFromUri();
			// a single-character body is sent padded with a space
			String body = message.length() == 1 ? message + " " : message;
			String toUri = toTransportUri(to);
			AppLog.debug(String
					.format("PJSIPManager - send message - uri: %s from: %s number: %s message: %d char(s) confirmationId" + ": %s",
							new Object[] { toUri, from, to, message != null ? message.length() : -1, confirmationId }));
			// Unlike makeCall, this does not check accountId, so -1 reaches the wrapper when no
			// account is registered; the from URI comes from the last register call.
			int status = PJSIPWrapper.sendSMS(accountId, body, toUri, from, contentType, ownDomain, confirmationId);
			AppLog.debug(String.format("PJSIPWrapper sendSMS - status: %d uri: %s", new Object[] { Integer.valueOf(status), toUri }));
			if (status != 0) {
				throw new SipException("PJSIPWrapper.sendMessage: status=" + status);
			}

		}
	}

	public static synchronized void setCodecPriority(String name, int priority, int type) {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring set codec priority");
		} else {
			PJSIPWrapper.setCodecPriority(name, priority, type);
		}
	}

	/**
	 * Tunnel settings skip the initialized check, so they can be applied before init.
	 */
	public static synchronized void setTunnelPort(int port) {
		PJSIPWrapper.setTunnelPort(port);

	}

	public static synchronized void setTunnelIp(String ip) {
		PJSIPWrapper.setTunnelIP(ip);

	}

	/**
	 * Returns -1 before init; otherwise returns the wrapper's result for the current accountId.
	 */
	public static synchronized int publishPresence(int status, String note) {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring publishMyPresence");
			return -1;
		}
		return PJSIPWrapper.publishMyPresence(accountId, status, note);
	}

	// sip subscription of friends
	public static synchronized int subscribeForPresence(String uri, boolean subscribe) {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring subscribeForPresence");
			return -1;
		} else {
			return PJSIPWrapper.subscribeForPresence(uri, subscribe);
		}
	}

	public static synchronized int sendPresenceSubscribeResponse(String uri, boolean acceptSubscription) {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring sendPresenceSubscribeRequestResponse");
			return -1;
		}
		return PJSIPWrapper.sendPresenceSubscribeRequestResponse(accountId, uri, acceptSubscription);
	}

	private static void removeAccount(int id) {
		// Negative ids are ignored, and the wrapper's removal status is only logged.
		if (id >= 0) {
			if (accountId == id) {
				accountId = -1;
			}

			AppLog.debug("PJSIPManager: removeAccount: id=" + id + " status=" + PJSIPWrapper.removeAccount(id));
		}
	}

	private static String buildFromUri() {
		String hostPort;
		if (port != 5060)
			hostPort = host + ":" + port;
		else
			hostPort = host;
		if (displayName != null){
			return String.format("\"%s\" <sip:%s@%s>", displayName, user, hostPort);
		}else{
			return String.format("sip:%s@%s", user, hostPort);
		}
	}

	private static boolean isEmpty(String text) {
		return text == null || text.equals("");
	}

	public static int getRegistrationState() {
		// Returns 0 when no account is tracked, even if a state from an earlier registration is
		// still stored.
		if (accountId < 0)
			return 0;
		return registrationState;
	}

	private static String toTransportUri(String sipUri) {
		// Any mode other than 1 or 2 returns the URI unchanged; both suffixes also add the lr
		// parameter.
		switch (transportMode) {
		case 1: // TCP
			sipUri += ";lr;transport=tcp";
			break;
		case 2: // TLS
			sipUri += ";lr;transport=tls";
			break;
		}
		return sipUri;
	}

	
	public static synchronized boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * Mute or un-mute call
	 * 
	 * @param callId id of a call to mute/un-mute
	 * @param muted mute state
	 */
	public static int setCallMute(int callId, boolean muted) {
		// Goes straight to the wrapper with no initialized check and returns its status.
		return PJSIPWrapper.setCallMute(callId, muted);
	}

	/**
	 * Get call quality
	 * 
	 * @param callId id of a call
	 */
	public static synchronized float getCallQuality(final int callId) {
		if (!initialized) {
			AppLog.warn("PJSIPManager not inited - ignoring call");
			// -1 signals an uninitialized manager; otherwise the wrapper's score for the call is
			// returned.
			return -1;
		}
		return PJSIPWrapper.getMosCallQuality(callId);
	}

}
