/*
 * Drives the app's SIP jobs end to end under Robolectric. setUp resets the static settings,
 * PJSIPWrapper and VpsServer, gives the engine a registrar account for alice, binds SipService
 * into the application and waits until the calls manager has started. Each test then acts through
 * VippieApplication or the calls, presence and account managers, lets the worker threads and the
 * main looper run via settle, and checks both the app's state and what PJSIPWrapper recorded.
 * Events turns every listener callback into a text line, so awaitLast can wait for a given outcome
 * in log order.
 */
package co.dortarel.sip1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import co.dortarel.sip1.account.balance.BalanceListener;
import co.dortarel.sip1.account.checkrate.RateInfo;
import co.dortarel.sip1.account.checkrate.RateListener;
import co.dortarel.sip1.service.ServiceAutoStarter;
import co.dortarel.sip1.service.SipService;
import co.dortarel.sip1.service.pjsip.PjsipManager;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.settings.SettingsStore;

import com.jalvatra.calls.CallLogEntry;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.sip.PresenceListener;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipCallsManagerListener;
import com.jalvatra.sip.SipConference;
import com.jalvatra.sip.SipEvent;
import com.jalvatra.sip.SipListener;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.sip.SipUri;
import com.jalvatra.sip.VpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SIP jobs through VippieApplication, the SIP manager, the SipService binder and the engine
 * stand-in, whose far end plays the other party.
 */
@RunWith(RobolectricTestRunner.class)
public final class SipEngineTest {
	private Application app;
	private ServiceController<SipService> service;
	/**
	 * A fresh recorder per test, since JUnit builds a new test object for each test method.
	 */
	private final Events events = new Events();

	/** Records what the SIP manager, the calls manager, presence and messages tell. */
	static final class Events extends SipCallsManagerListener implements SipListener, PresenceListener, BalanceListener, RateListener {
		/**
		 * Callbacks arrive on the engine and service threads while the test thread reads the list,
		 * so a copy-on-write list gives each read a consistent snapshot.
		 */
		final List<String> log = new CopyOnWriteArrayList<String>();

		@Override
		public void onRegistrationResult(int statusCode, int extStatusCode, String extStatusText) {
			log.add("reg " + statusCode);
		}

		@Override
		public void onSipEvent(SipEvent event) {
			// Logs the notified flag and the message count, e.g. "mwi false 2" in the voicemail
			// test.
			log.add("mwi " + event.isNotified() + " " + event.getMessageCount());
		}

		@Override
		public void onIncomingCall(SipCall call) {
			log.add("incoming " + call.getRemoteUri().getAddress());
		}

		@Override
		public void onCallRinging(SipCall call) {
			log.add("ringing");
		}

		@Override
		public void onCallConfirmed(SipCall call) {
			log.add("confirmed");
		}

		@Override
		public void onCallEnded(SipCall call) {
			log.add("ended " + call.getErrorCode());
		}

		@Override
		public void onPresenceChanged() {
			log.add("presence");
		}

		@Override
		public void onSubscriptionRequest() {
			log.add("subscription request");
		}

		@Override
		public void onBalanceChanged(String balance) {
			log.add("balance " + balance);
		}

		@Override
		public void onRate(RateInfo rate) {
			log.add("rate " + rate.rateName + " " + rate.rateValue + " " + rate.rateUnit);
		}
	}

	@Before
	public void setUp() throws Exception {
		// These resets clear static state that would otherwise carry settings, registrations,
		// calls and server data from one test into the next.
		SettingManagerImpl.reset();
		PJSIPWrapper.reset();
		VpsServer.clear();
		SettingsStore store = VippieApplication.getSettings().getPreferenceStore();
		store.setString("settings_key_user_name", "alice");
		store.setString("settings_key_password", "secret");
		store.setString("settings_key_sip_server", "sip.example.org");
		// Only this user and password pass the engine's registrar; any other password is refused,
		// as the 403 test shows.
		PJSIPWrapper.addRegistrarAccount("alice", "secret");
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(SipService.class).create();
		// Robolectric hands this binder to any bindService for SipService, so the app's binding
		// reaches the service created just above.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class), service.get().onBind(new Intent()));
		VippieApplication.getSipManager().addListener(events);
		calls().addListener(events);
		// Both the manager start and the service's start command come before the calls manager
		// reports started; the loop below polls for that for up to 20 s.
		VippieApplication.getSipManager().start();
		service.startCommand(0, 1);
		long deadline = System.currentTimeMillis() + 20000;
		while (!calls().isStarted() && System.currentTimeMillis() < deadline)
			settle();
		assertTrue(calls().isStarted());
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	private static AbstractSipCallsManager calls() {
		return VippieApplication.getSipManager().getCallsManager();
	}

	/** Lets the service thread, the register thread, the engine thread and the main looper run dry. */
	private static void settle() throws InterruptedException {
		// Five rounds of a short sleep, an engine idle wait and a main-looper drain give work that
		// hops between threads several chances to finish. A single round can leave a reply posted
		// to the looper after it was drained.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(10);
			PJSIPWrapper.awaitIdle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits (up to 20 s) until the entry is the last one logged. */
	private void awaitLast(String entry) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		// Only the last entry counts, so an earlier match does not end the wait; on timeout the
		// assert below fails and shows the last entry seen.
		while (!(events.log.size() > 0 && events.log.get(events.log.size() - 1).equals(entry)) && System.currentTimeMillis() < deadline)
			settle();
		assertEquals(entry, events.log.get(events.log.size() - 1));
	}

	private void register() throws InterruptedException {
		// Clearing first means a "reg 200" from an earlier registration cannot satisfy the wait.
		events.log.clear();
		VippieApplication.register();
		awaitLast("reg 200");
	}

	/** Calls bob through the dialer's path; the far end answers. */
	private SipCall connectedCall(String user) throws InterruptedException {
		VippieApplication.startCall(app, SipUri.parse(user), 1);
		settle();
		SipCall call = calls().getActiveCall();
		// The active call is the one just placed; answering it from the far side moves it from
		// ringing to active.
		PJSIPWrapper.remoteAnswer(call.getId());
		settle();
		assertEquals(SipCall.STATE_ACTIVE, call.getState());
		return call;
	}

	@Test
	public void registersRefusesAWrongPasswordAndUnregisters() throws Exception {
		// A wrong password yields 403, and no message 1 is queued on the main handler. A refused
		// login is therefore not retried, unlike the 503 in
		// aFailedRegistrationIsRetriedOnSchedule.
		VippieApplication.getSettings().getPreferenceStore().setString("settings_key_password", "wrong");
		VippieApplication.register();
		awaitLast("reg 403");
		assertFalse(VippieApplication.isRegistered());
		assertFalse(VippieApplication.mainHandler.hasMessages(1));

		VippieApplication.getSettings().getPreferenceStore().setString("settings_key_password", "secret");
		register();
		assertTrue(VippieApplication.isRegistered());
		assertTrue(VippieApplication.getSettings().wasRegistered());

		VippieApplication.unregister();
		awaitLast("reg 0");
		assertFalse(VippieApplication.isRegistered());
	}

	@Test
	public void theRegistrarIsReachedOnTheSipPortWhateverTheStunMode() throws Exception {
		SettingsStore store = VippieApplication.getSettings().getPreferenceStore();
		// Port 5080 with stun mode 1: the registrar URI must still carry the configured SIP port.
		store.setString("settings_key_sip_port", "5080");
		store.setString("settings_key_stun_mode", "1");
		register();
		assertEquals("sip:sip.example.org:5080", PJSIPWrapper.getRegistrarUri());
	}

	@Test
	public void quittingDeinitsTheEngineThroughTheAppsOwnBroadcast() throws Exception {
		register();
		// The shutdown goes through a broadcast and the service, so the test polls until the
		// service has stopped itself. Only then does it check that the engine is no longer
		// initialized.
		VippieApplication.exitApplication();
		settle();
		// the deinit waits a second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long deadline = System.currentTimeMillis() + 20000;
		while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < deadline)
			settle();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertFalse(PjsipManager.isInitialized());
	}

	@Test
	public void aFailedRegistrationIsRetriedOnSchedule() throws Exception {
		// A down registrar gives 503, which counts one invalid attempt and schedules message 1 on
		// the main handler as the retry.
		PJSIPWrapper.setRegistrarDown(true);
		VippieApplication.register();
		awaitLast("reg 503");
		assertEquals(1, VippieApplication.invalidRegAttempts);
		assertTrue(VippieApplication.mainHandler.hasMessages(1));

		PJSIPWrapper.setRegistrarDown(false);
		// Advancing the main looper 5 s runs the scheduled retry. Its success resets the attempt
		// count and leaves no retry queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		awaitLast("reg 200");
		assertEquals(0, VippieApplication.invalidRegAttempts);
		assertFalse(VippieApplication.mainHandler.hasMessages(1));
	}

	@Test
	public void placesACallThatRingsIsAnsweredAndHungUp() throws Exception {
		register();
		VippieApplication.startCall(app, SipUri.parse("bob"), 1);
		settle();
		SipCall call = calls().getActiveCall();
		assertEquals("sip:bob@sip.example.org", PJSIPWrapper.getCallUri(call.getId()));
		assertEquals(SipCall.STATE_RINGING, call.getState());
		assertTrue(events.log.contains("ringing"));

		PJSIPWrapper.remoteAnswer(call.getId());
		settle();
		assertEquals(SipCall.STATE_ACTIVE, call.getState());
		assertTrue(events.log.contains("confirmed"));

		calls().hangup(call);
		settle();
		assertTrue(call.isEnded());
		assertEquals(0, calls().getCalls().length);
		assertNull(calls().getActiveCall());

		// the audio focus that the call took is given back, under the listener that took it
		AudioManager audio = (AudioManager) service.get().getSystemService(Context.AUDIO_SERVICE);
		long deadline = System.currentTimeMillis() + 20000;
		while (shadowOf(audio).getLastAbandonedAudioFocusListener() == null && System.currentTimeMillis() < deadline)
			settle();
		assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
		assertSame(shadowOf(audio).getLastAudioFocusRequest().listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
	}

	@Test
	public void aCallToABadAddressOrWithoutRegistrationFails() throws Exception {
		// With no registered account, makeCall throws SipCallException instead of placing a call.
		try {
			calls().makeCall(SipUri.parse("sip:bob@sip.example.org"), 1);
			fail("no account registered");
		} catch (SipCallException expected) {
		}
		register();
		try {
			// After registering, an address containing a space is also refused with
			// SipCallException; neither attempt leaves a call behind.
			calls().makeCall(SipUri.parse("sip:bad address@sip.example.org"), 1);
			fail("bad address");
		} catch (SipCallException expected) {
		}
		assertEquals(0, calls().getCalls().length);
	}

	@Test
	public void anIncomingCallIsAnsweredAnotherRejectedAndLoggedAsMissed() throws Exception {
		// Empties the calllog table so that only entries written by this test are counted.
		VippieDatabaseHelper.getDatabase().delete("calllog", null, null);
		register();
		int first = PJSIPWrapper.incomingCall("sip:carol@sip.example.org", false);
		settle();
		assertTrue(events.log.contains("incoming sip:carol@sip.example.org"));
		SipCall call = calls().getActiveCall();
		assertEquals(first, call.getId());
		assertTrue(call.isIncoming());
		assertEquals(SipCall.STATE_INCOMING, call.getState());

		calls().answer(call, false);
		settle();
		assertEquals(SipCall.STATE_ACTIVE, call.getState());

		PJSIPWrapper.incomingCall("sip:dave@sip.example.org", false);
		settle();
		// With carol's call active, dave's call is the second entry in getCalls.
		SipCall second = calls().getCalls()[1];
		calls().reject(second);
		settle();
		assertTrue(second.isEnded());
		// Rejecting ends dave's call with 486, the SIP Busy Here status. By then the call log
		// holds only dave's entry, of type 2.
		assertEquals(486, second.getErrorCode());
		CallLogEntry[] log = VippieApplication.getCallLog().getEntries();
		assertEquals(1, log.length);
		assertEquals("sip:dave@sip.example.org", log[0].getNumber());
		assertEquals(2, log[0].getType());

		PJSIPWrapper.remoteHangup(first);
		settle();
		assertTrue(call.isEnded());
	}

	@Test
	public void holdMuteDtmfAndAnActionOnAnEndedCall() throws Exception {
		register();
		SipCall call = connectedCall("bob");
		// Local hold and resume change isHeld; a hold from the far end shows only in isRemoteHeld.
		calls().setHold(call, true);
		settle();
		assertTrue(call.isHeld());
		calls().setHold(call, false);
		settle();
		assertFalse(call.isHeld());
		PJSIPWrapper.remoteHold(call.getId(), true);
		settle();
		assertTrue(call.isRemoteHeld());

		calls().toggleMute(call);
		assertTrue(calls().isMuted(call));
		assertTrue(PJSIPWrapper.isMuted(call.getId()));

		// Digits sent one at a time accumulate in order in the engine: "1" then "#" read back as
		// "1#".
		calls().dialDtmf(call, "1");
		calls().dialDtmf(call, "#");
		assertEquals("1#", PJSIPWrapper.getDtmf(call.getId()));

		PJSIPWrapper.remoteHangup(call.getId());
		settle();
		// Once the far end has hung up, any further action on the call throws SipCallException.
		try {
			calls().setHold(call, true);
			fail("the call has ended");
		} catch (SipCallException expected) {
		}
	}

	@Test
	public void aGsmCallGoingOffHookHoldsTheSipCall() throws Exception {
		register();
		SipCall call = connectedCall("bob");
		// The telephony state is set to off-hook before the broadcast, so the app's phone-state
		// handling sees a GSM call in progress and holds the SIP call.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		settle();
		assertTrue(call.isHeld());
	}

	@Test
	public void videoOnAndOffTheRemoteOfferAndCallQuality() throws Exception {
		register();
		SipCall call = connectedCall("bob");
		// Video is switched on and off locally; a far-end offer only makes canAcceptVideo true.
		calls().enableVideo(call, true);
		settle();
		assertTrue(call.isVideoActive());
		calls().enableVideo(call, false);
		settle();
		assertFalse(call.isVideoActive());
		PJSIPWrapper.remoteVideoOffer(call.getId());
		settle();
		assertTrue(call.canAcceptVideo());

		// Quality is read from the service twice, before and after the engine is given a packet
		// loss of 5. The clear reading must be near 4.4 and the lossy one below 3.5.
		float clear = co.dortarel.sip1.sip.SipManager.getService().getCallQuality(call.getId());
		PJSIPWrapper.setPacketLoss(call.getId(), 5);
		float lossy = co.dortarel.sip1.sip.SipManager.getService().getCallQuality(call.getId());
		assertEquals(4.4, clear, 0.05);
		assertTrue(lossy < 3.5f);
	}

	@Test
	public void blindAndAttendedTransfer() throws Exception {
		register();
		SipCall call = connectedCall("bob");
		// A blind transfer hands bob to carol and ends the local call.
		calls().transfer(call, SipUri.parse("sip:carol@sip.example.org"));
		settle();
		assertTrue(call.isEnded());

		SipCall first = connectedCall("bob");
		SipCall second = connectedCall("carol");
		// An attended transfer joins the two far ends and ends both local calls, leaving none.
		calls().transferToCall(first, second);
		settle();
		assertTrue(first.isEnded());
		assertTrue(second.isEnded());
		assertEquals(0, calls().getCalls().length);
	}

	@Test
	public void conferenceMergeAndSplit() throws Exception {
		register();
		SipCall first = connectedCall("bob");
		SipCall second = connectedCall("carol");
		// Merging two active calls leaves one entry in getCalls, the active call, which is a
		// conference; both call ids are conferenced in the engine.
		SipConference conference = calls().makeConference();
		assertEquals(2, conference.getMemberCount());
		assertTrue(PJSIPWrapper.isInConference(first.getId()));
		assertTrue(PJSIPWrapper.isInConference(second.getId()));
		assertEquals(1, calls().getCalls().length);
		assertTrue(calls().getActiveCall().isConference());

		calls().splitConference(conference);
		assertFalse(PJSIPWrapper.isInConference(first.getId()));
		assertEquals(2, calls().getCalls().length);

		// A new conference of the same two calls is dropped when carol's side hangs up, and first
		// is taken out of the engine's conference.
		calls().makeConference();
		PJSIPWrapper.remoteHangup(second.getId());
		settle();
		assertNull(calls().getConference());
		assertFalse(PJSIPWrapper.isInConference(first.getId()));
	}

	@Test
	public void aVoicemailNoticeReachesTheListeners() throws Exception {
		register();
		// The body carries Messages-Waiting and Voice-Message lines. The listener gets notified
		// false and a count of 2, logged as "mwi false 2".
		PJSIPWrapper.voicemail("Messages-Waiting: yes\r\nVoice-Message: 2/8 (0/0)");
		settle();
		assertTrue(events.log.contains("mwi false 2"));
	}

	@Test
	public void presencePublishSubscribeAndRequests() throws Exception {
		register();
		VippieApplication.getSipManager().getPresenceManager().addListener(events);
		// publish returns 0 and hands status 1 to the engine; the text is passed along but not
		// checked.
		assertEquals(0, VippieApplication.getSipManager().getPresenceManager().publish(1, "at work"));
		assertEquals(1, PJSIPWrapper.getPublishedStatus());

		SipUri bob = SipUri.parse("sip:bob@sip.example.org");
		// bob's presence is set in the engine before subscribing, so the first result already has
		// status 1. The later change to 2 reaches the manager without a new subscription.
		PJSIPWrapper.setPresence("sip:bob@sip.example.org", 1, "online");
		VippieApplication.getSipManager().getPresenceManager().setSubscribed(bob, true);
		settle();
		assertTrue(VippieApplication.getSipManager().getPresenceManager().isSubscribed(bob));
		assertEquals(1, VippieApplication.getSipManager().getPresenceManager().getPresence(bob).getStatus());
		PJSIPWrapper.setPresence("sip:bob@sip.example.org", 2, "away");
		settle();
		assertEquals(2, VippieApplication.getSipManager().getPresenceManager().getPresence(bob).getStatus());

		// carol's subscription request stays pending until setState answers it; afterwards it is
		// listed among the requests with state 2.
		PJSIPWrapper.subscriptionRequest("sip:carol@sip.example.org");
		settle();
		assertTrue(events.log.contains("subscription request"));
		assertEquals(1, VippieApplication.getSipManager().getPresenceManager().getPendingRequestCount());
		VippieApplication.getSipManager().getPresenceManager().setState(SipUri.parse("sip:carol@sip.example.org"), 2);
		assertEquals(0, VippieApplication.getSipManager().getPresenceManager().getPendingRequestCount());
		assertEquals("sip:carol@sip.example.org", VippieApplication.getSipManager().getPresenceManager().getRequests(2)[0].getAddress());
	}

	@Test
	public void aMessageGoesToTheEngineItsResultAndAnIncomingOneAreBroadcast() throws Exception {
		register();
		SipMessage message = new SipMessage("text/plain", SipUri.parse("sip:bob@sip.example.org"), null, "hello");
		// send returns true, and the id 42 comes back in the status broadcast together with the
		// engine's result 200.
		assertTrue(VippieApplication.getSipManager().getMessageSender().send(message, 42));
		settle();
		assertEquals("sip:bob@sip.example.org text/plain hello", PJSIPWrapper.getLastMessage());
		Intent status = lastBroadcast("co.dortarel.sip1.MESSAGE_SEND_STATUS");
		assertEquals(42, status.getLongExtra("EXTRA_MESSAGE_ID", -1));
		assertEquals(200, status.getIntExtra("EXTRA_STATUS", 0));

		// An incoming message is passed on as a MESSAGE_RECEIVED broadcast with sender and body
		// extras.
		PJSIPWrapper.incomingMessage("sip:bob@sip.example.org", "text/plain", "hi");
		settle();
		Intent received = lastBroadcast("co.dortarel.sip1.MESSAGE_RECEIVED");
		assertEquals("sip:bob@sip.example.org", received.getStringExtra("EXTRA_MESSAGE_FROM"));
		assertEquals("hi", received.getStringExtra("EXTRA_MESSAGE_BODY"));
	}

	private Intent lastBroadcast(String action) {
		// Keeps the last matching intent, so a test reads the newest broadcast of that action; the
		// assert fails if none was sent.
		Intent found = null;
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (action.equals(intent.getAction()))
				found = intent;
		assertNotNull(action, found);
		return found;
	}

	@Test
	public void balanceAndRate() throws Exception {
		// The balance is stored as "12,5 EUR" and reaches the listener as "12.50". The number
		// 4930123456 matches both the 49 and the 4930 prefix, and the rate that comes back is
		// Berlin's, the longer one.
		VpsServer.setBalance("alice", "12,5 EUR");
		VpsServer.setRate("49", "Germany", "0.02", "EUR/min");
		VpsServer.setRate("4930", "Berlin", "0.01", "EUR/min");
		VippieApplication.getAccountComponents().getBalance().addListener(events);
		VippieApplication.getAccountComponents().getCheckRate().addListener(events);
		VippieApplication.getAccountComponents().getBalance().refresh(co.dortarel.sip1.account.balance.BalanceRefreshTrigger.ON_FINISH_CALL);
		awaitLast("balance 12.50");
		VippieApplication.getAccountComponents().getCheckRate().requestRate("4930123456");
		awaitLast("rate Berlin 0.01 EUR/min");
	}

	@Test
	public void startOnBootStartsTheSipServiceWhenTheSettingsAllow() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Clearing started services first makes getNextStartedService report only what the
		// receiver starts.
		shadowOf(app).clearStartedServices();
		VippieApplication.getSettings().getPreferenceStore().setBoolean("settings_key_service_auto_start", false);
		// With auto start off, the receiver starts nothing; once it is on, the same boot intent
		// starts SipService.
		new ServiceAutoStarter().onReceive(app, boot);
		assertNull(shadowOf(app).getNextStartedService());

		VippieApplication.getSettings().getPreferenceStore().setBoolean("settings_key_service_auto_start", true);
		new ServiceAutoStarter().onReceive(app, boot);
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		assertEquals(SipService.class.getName(), started.getComponent().getClassName());
	}
}
