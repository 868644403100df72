/*
 * Drives the in-call screens under Robolectric with native graphics, using PJSIPWrapper's far-end
 * controls as the other party. setUp stores an account, starts and binds SipService, waits until
 * the calls manager has started and the account is registered, and adds a listener that records
 * transfers. Each test places or receives calls, opens the screen named by the intent the engine
 * started, then clicks and checks call state, the call log, engine effects such as mute and DTMF,
 * and whether the screen finishes. Every opened screen is kept so tearDown can destroy the live
 * ones before the service. settle runs between steps because engine events reach the screens
 * through the main looper.
 */
package co.dortarel.sip1.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.dialer.widget.CallsList;
import co.dortarel.sip1.dialer.widget.VideoView;
import co.dortarel.sip1.dialer.widget.buttons.CallingMenuItem;
import co.dortarel.sip1.service.SipService;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.settings.SettingsStore;
import co.dortarel.sip1.ui.HorizontalListView;

import com.jalvatra.calls.CallLogEntry;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallsManagerListener;
import com.jalvatra.sip.SipConference;
import com.jalvatra.sip.SipUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The in-call screens as the engine opens them for its calls, with the engine stand-in's far end
 * as the other party.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class CallScreensTest {
	/**
	 * The Robolectric application; the intents the engine starts and the popups shown are read
	 * through its shadow.
	 */
	private Application app;
	private ServiceController<SipService> service;
	/**
	 * Controllers of every screen that open has set up; tearDown destroys the ones still alive so
	 * no screen outlives its test.
	 */
	private final ArrayList<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	/**
	 * Added to the calls manager in setUp and removed in tearDown, so each test starts with an
	 * empty log.
	 */
	private final Transfers transfers = new Transfers();

	/**
	 * Logs each transfer as one string, in order. A transfer to an address logs the caller's user
	 * and the target address; a transfer to another call logs both users.
	 */
	static final class Transfers extends SipCallsManagerListener {
		final ArrayList<String> log = new ArrayList<String>();

		@Override
		public void onCallTransfer(SipCall call, SipUri target) {
			log.add(call.getRemoteUri().getUser() + " to " + target.getAddress());
		}

		@Override
		public void onCallTransferPair(SipCall call, SipCall target) {
			log.add(call.getRemoteUri().getUser() + " to " + target.getRemoteUri().getUser());
		}
	}

	@Before
	public void setUp() throws Exception {
		SettingManagerImpl.reset();
		PJSIPWrapper.reset();
		SettingsStore store = VippieApplication.getSettings().getPreferenceStore();
		store.setString("settings_key_user_name", "alice");
		store.setString("settings_key_password", "secret");
		store.setString("settings_key_sip_server", "sip.example.org");
		PJSIPWrapper.addRegistrarAccount("alice", "secret");
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(SipService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class), service.get().onBind(new Intent()));
		VippieApplication.getSipManager().start();
		service.startCommand(0, 1);
		// Under load the engine's start can be missed: the service is asked again, as the system would.
		for (int i = 0; i < 300 && !calls().isStarted(); i++) {
			if (i % 100 == 99)
				service.startCommand(0, 2 + i);
			settle();
		}
		assertTrue(calls().isStarted());
		// The listener is added only once the calls manager has started.
		calls().addListener(transfers);
		// A register asked for while the last test's engine was closing can be lost: ask again.
		for (int i = 0; i < 300 && !VippieApplication.isRegistered(); i++) {
			// register is asked for at i = 0, 100 and 200, so the first try always sends it.
			if (i % 100 == 0)
				VippieApplication.register();
			settle();
		}
		assertTrue(VippieApplication.isRegistered());
	}

	@After
	public void tearDown() {
		// Screens a test already destroyed are skipped; the rest are walked through pause, stop
		// and destroy in the order the system uses.
		for (ActivityController<?> screen : screens)
			if (!screen.get().isDestroyed())
				screen.pause().stop().destroy();
		// The listener is removed before the service goes, so it does not carry over to the next
		// test.
		calls().removeListener(transfers);
		service.destroy();
	}

	private static AbstractSipCallsManager calls() {
		return VippieApplication.getSipManager().getCallsManager();
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(10);
			PJSIPWrapper.awaitIdle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The screen the engine opens for its call: the manifest routes its action to it. */
	private NewCallingActivity engineScreen() throws InterruptedException {
		// This is the intent the engine started when the call appeared; null means no screen was
		// asked for.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull(intent);
		// The check goes through the manifest's resolution of the intent, so the action must be
		// routed to NewCallingActivity.
		assertEquals(NewCallingActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return (NewCallingActivity) open(Robolectric.buildActivity(NewCallingActivity.class, intent));
	}

	private Activity open(ActivityController<? extends Activity> controller) throws InterruptedException {
		// The controller is kept before setup, so tearDown still closes the screen if setup or a
		// later step throws.
		screens.add(controller);
		controller.setup();
		// Focus is given as a device gives it; CallingActivity shows its calls only after it has
		// focus, as the leave-before-focus test shows.
		controller.windowFocusChanged(true);
		settle();
		return controller.get();
	}

	private SipCall dial(String user) throws InterruptedException {
		VippieApplication.startCall(app, SipUri.parse(user), 1);
		settle();
		// After settle, the active call is the one just placed.
		return calls().getActiveCall();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity screen, int id) {
		View view = screen.findViewById(id);
		// A view that is missing from the layout counts as not shown.
		return view != null && view.isShown();
	}

	private static void click(Activity screen, int id) throws InterruptedException {
		// performClick returns true only if a click listener ran, so a button with no handler
		// fails here.
		assertTrue(screen.findViewById(id).performClick());
		settle();
	}

	/** A key pressed and let go, as the finger does it. */
	private static void press(View key) {
		long now = SystemClock.uptimeMillis();
		// A down and then an up 50 ms later at (1, 1), inside the key, so handlers that act on
		// touches and not on clicks fire; the idle runs what they post.
		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The options popup's button (the "more" button opens it). */
	private static void option(NewCallingActivity screen, int id) throws InterruptedException {
		// The more button is clicked only when no popup is showing, so an open popup is reused and
		// not toggled.
		if (!hasPopup())
			click(screen, R.id.active_call_more);
		View button = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
		// A disabled option fails here, so the test cannot click it with no effect.
		assertTrue(button.isEnabled());
		button.performClick();
		settle();
	}

	private static boolean hasPopup() {
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing();
	}

	@Test
	public void anOutgoingCallShowsTheCalleeItsStateAndTimerAndEnds() throws Exception {
		SipCall call = dial("bob");
		NewCallingActivity screen = engineScreen();
		assertTrue(shown(screen, R.id.single_call));
		assertEquals("bob", text(screen, R.id.call_uri));
		// Before the answer, the single-call layout shows the callee and Ringing.
		assertEquals("Ringing", text(screen, R.id.call_status));

		// When the far end answers, the screen switches to the active layout with its timer.
		PJSIPWrapper.remoteAnswer(call.getId());
		settle();
		assertEquals("bob", text(screen, R.id.active_call_uri));
		assertTrue(shown(screen, R.id.active_call_time));
		assertFalse(shown(screen, R.id.single_call));

		// A real one-second wait, so the logged duration is at least 1 s.
		Thread.sleep(1000);
		click(screen, R.id.active_call_end);
		assertTrue(call.isEnded());
		assertTrue(screen.isFinishing());
		// The call log has it as outgoing (1), with its seconds from the answer.
		CallLogEntry logged = VippieApplication.getCallLog().getEntries()[0];
		assertEquals("sip:bob@sip.example.org 1", logged.getNumber() + " " + logged.getType());
		assertTrue(logged.getDuration() >= 1 && logged.getDuration() < 60);
	}

	@Test
	public void anIncomingCallIsAcceptedWithVideoOrRejected() throws Exception {
		// true offers video; the returned id is compared with the call the app then holds.
		int id = PJSIPWrapper.incomingCall("sip:carol@sip.example.org", true);
		settle();
		NewCallingActivity screen = engineScreen();
		assertEquals("carol", text(screen, R.id.call_uri));
		assertEquals("Incoming call", text(screen, R.id.call_status));
		assertTrue(shown(screen, R.id.call_incoming_accept));
		click(screen, R.id.call_incoming_accept_video);
		SipCall call = calls().getActiveCall();
		assertEquals(id, call.getId());
		assertEquals(SipCall.STATE_ACTIVE, call.getState());
		assertTrue(call.isVideoActive());
		// The far end's hangup closes the screen and logs the call as incoming (0).
		PJSIPWrapper.remoteHangup(id);
		settle();
		assertTrue(screen.isFinishing());
		assertEquals(0, VippieApplication.getCallLog().getEntries()[0].getType());

		// No video is offered this time, so the video accept button is hidden.
		PJSIPWrapper.incomingCall("sip:dave@sip.example.org", false);
		settle();
		screen = engineScreen();
		assertFalse(shown(screen, R.id.call_incoming_accept_video));
		SipCall dave = calls().getActiveCall();
		click(screen, R.id.call_incoming_reject);
		// Rejecting answers the call with 486, SIP's busy-here code, and the call is logged.
		assertEquals(486, dave.getErrorCode());
		assertEquals("sip:dave@sip.example.org", VippieApplication.getCallLog().getEntries()[0].getNumber());
		assertTrue(screen.isFinishing());

		// A call that the caller gives up is missed (2); each is logged once.
		PJSIPWrapper.remoteHangup(PJSIPWrapper.incomingCall("sip:erin@sip.example.org", false));
		settle();
		// Entries come newest first: Erin, then Dave, whose rejected call is also logged as
		// missed, then Carol.
		CallLogEntry[] log = VippieApplication.getCallLog().getEntries();
		assertEquals("sip:erin@sip.example.org 2", log[0].getNumber() + " " + log[0].getType());
		assertEquals("sip:dave@sip.example.org 2", log[1].getNumber() + " " + log[1].getType());
		assertEquals("sip:carol@sip.example.org", log[2].getNumber());
	}

	@Test
	public void onALockedScreenTheLockSlidesOntoAnswer() throws Exception {
		// Restricted input mode makes the keyguard read as locked, so the screen shows the lock
		// slider for the incoming call.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		PJSIPWrapper.incomingCall("sip:carol@sip.example.org", false);
		settle();
		NewCallingActivity screen = engineScreen();
		assertTrue(shown(screen, R.id.active_call_screenlock_incoming_call_operations));
		assertEquals("carol", text(screen, R.id.active_call_uri));

		View lock = screen.findViewById(R.id.lock);
		Rect from = new Rect();
		Rect to = new Rect();
		lock.getGlobalVisibleRect(from);
		screen.findViewById(R.id.call_operation_answer_audio).getGlobalVisibleRect(to);
		long now = SystemClock.uptimeMillis();
		lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY(), 0));
		// Each move is laid out before the next, as frames come on a device.
		for (int step = 1; step <= 5; step++) {
			// Each step moves a quarter of the way from the lock's centre to the audio answer
			// button's centre, so step 2 is halfway. Step 5 repeats the end point, so the last
			// move lands on the target.
			float x = from.centerX() + (to.centerX() - from.centerX()) * Math.min(step, 4) / 4f;
			float y = from.centerY() + (to.centerY() - from.centerY()) * Math.min(step, 4) / 4f;
			lock.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
			// Advancing the clock 50 ms lets each move be laid out before the next one.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		settle();
		SipCall call = calls().getActiveCall();
		assertEquals(SipCall.STATE_ACTIVE, call.getState());
		// The lock slid onto audio answer, so the call is active without video.
		assertFalse(call.isVideoActive());
	}

	@Test
	public void inACallMuteHoldAndTheKeypadSendTheirCommands() throws Exception {
		SipCall call = dial("bob");
		NewCallingActivity screen = engineScreen();
		PJSIPWrapper.remoteAnswer(call.getId());
		settle();

		// Each toggle is checked where it takes effect: mute in the engine, the speaker in
		// AudioManager, and hold on the call, which a second click releases.
		click(screen, R.id.active_call_toggle_mic);
		assertTrue(PJSIPWrapper.isMuted(call.getId()));
		click(screen, R.id.active_call_toggle_speaker);
		assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		click(screen, R.id.active_call_toggle_hold);
		assertTrue(call.isHeld());
		click(screen, R.id.active_call_toggle_hold);
		assertFalse(call.isHeld());

		option(screen, R.id.active_call_dialpad);
		assertTrue(shown(screen, R.id.calling_dialpad));
		press(screen.findViewById(R.id.dialpad_btn_5));
		press(screen.findViewById(R.id.dialpad_btn_hash));
		// The engine collects the tones in order, so "5#" shows that both presses were sent.
		assertEquals("5#", PJSIPWrapper.getDtmf(call.getId()));

		option(screen, R.id.active_call_record);
		// The record option shows this toast.
		assertEquals("Not yet implemented", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOldScreensMenuMutesHoldsShowsTheKeypadAndOpensMessages() throws Exception {
		int id = PJSIPWrapper.incomingCall("sip:carol@sip.example.org", false);
		settle();
		// CallingActivity is opened directly, not from an intent the engine started.
		CallingActivity screen = (CallingActivity) open(Robolectric.buildActivity(CallingActivity.class));
		SipCall call = calls().getActiveCall();
		assertTrue(shown(screen, R.id.btn_calling_accept));
		click(screen, R.id.btn_calling_accept);
		assertEquals(SipCall.STATE_ACTIVE, call.getState());
		assertFalse(call.isHeld());
		// The calls list moved out of the window and back, as a layout change does, still lists the
		// call; the end below refreshes it and the close detaches it again.
		CallsList list = (CallsList) screen.findViewById(R.id.calling_callslist);
		ViewGroup parent = (ViewGroup) list.getParent();
		int at = parent.indexOfChild(list);
		// Removing the list and adding it back at the same index detaches it from the window and
		// attaches it again.
		parent.removeViewAt(at);
		parent.addView(list, at);
		settle();
		assertEquals(1, ((ListView) list.findViewById(R.id.calls_list_list)).getAdapter().getCount());

		// Menu items are found by their label, so each label must match exactly one item.
		menuItem(screen, "Mute").performClick();
		settle();
		assertTrue(PJSIPWrapper.isMuted(id));
		assertFalse(call.isHeld());
		menuItem(screen, "Hold").performClick();
		settle();
		assertTrue(call.isHeld());
		menuItem(screen, "Keypad").performClick();
		settle();
		assertTrue(shown(screen, R.id.calling_dialpad));
		press(screen.findViewById(R.id.dialpad_btn_7));
		assertEquals("7", PJSIPWrapper.getDtmf(id));
		menuItem(screen, "Message").performClick();
		Intent messages = shadowOf(app).getNextStartedActivity();
		assertEquals("co.dortarel.sip1.messages.MessagesActivity", messages.getComponent().getClassName());
		assertEquals("sip:carol@sip.example.org", messages.getStringExtra("EXTRA_ADDRESS"));

		click(screen, R.id.btn_calling_endcall);
		assertTrue(call.isEnded());
		// The ended call stays listed for 3 s, then the screen closes.
		assertFalse(screen.isFinishing());
		// Advancing the main looper's clock 3 s runs the delayed close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theOldScreenLeftBeforeItShowsTheCallsCloses() throws Exception {
		PJSIPWrapper.incomingCall("sip:carol@sip.example.org", false);
		settle();
		// The user leaves before the screen has focus, so its calls were never shown.
		ActivityController<CallingActivity> screen = Robolectric.buildActivity(CallingActivity.class).setup();
		// The test passes if this teardown, before the screen had focus, completes and leaves it
		// destroyed.
		screen.pause().stop().destroy();
		assertTrue(screen.get().isDestroyed());
	}

	private static CallingMenuItem menuItem(Activity screen, String label) {
		ArrayList<View> found = new ArrayList<View>();
		screen.findViewById(R.id.calling_menu_widget).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// The label is the failure message, so an ambiguous or missing label names itself.
		assertEquals(label, 1, found.size());
		return (CallingMenuItem) found.get(0);
	}

	@Test
	public void aSecondCallIsAddedSwitchedToMergedSplitAndEnded() throws Exception {
		SipCall bob = dial("bob");
		NewCallingActivity screen = engineScreen();
		PJSIPWrapper.remoteAnswer(bob.getId());
		settle();

		// Add call opens the dialer in ACTION_ADD_CALL mode; the test then places the second call
		// directly, as the dialer would.
		option(screen, R.id.active_call_add_call);
		Intent dialer = shadowOf(app).getNextStartedActivity();
		assertEquals(DialerActivity.class.getName(), dialer.getComponent().getClassName());
		assertEquals("ACTION_ADD_CALL", dialer.getAction());
		SipCall carol = dial("carol");
		PJSIPWrapper.remoteAnswer(carol.getId());
		settle();
		assertEquals(carol, calls().getActiveCall());
		HorizontalListView top = (HorizontalListView) screen.findViewById(R.id.top_calls_list);
		// The order of the top calls list is not fixed, so Bob's row is found by comparing items.
		int row = top.getAdapter().getItem(0) == bob ? 0 : 1;
		top.performItemClick(null, row, 0);
		settle();
		assertEquals(bob, calls().getActiveCall());
		assertEquals("bob", text(screen, R.id.active_call_uri));

		// The first conference option merges the two calls into a conference; the second one
		// splits them back into two calls.
		option(screen, R.id.active_call_conference);
		assertTrue(calls().getActiveCall() instanceof SipConference);
		assertEquals("Conference", text(screen, R.id.active_call_uri));
		option(screen, R.id.active_call_conference);
		assertEquals(2, calls().getCalls().length);

		// Ending the active call leaves the other one, so the screen stays open.
		click(screen, R.id.active_call_end);
		assertEquals(1, calls().getCalls().length);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aCallIsTransferredToANumberFromTheDialerOrToTheOtherCall() throws Exception {
		SipCall bob = dial("bob");
		ActivityController<NewCallingActivity> controller;
		NewCallingActivity screen = engineScreen();
		// The screen's controller is needed to deliver the dialer's answer as a new intent.
		controller = (ActivityController<NewCallingActivity>) screens.get(0);
		PJSIPWrapper.remoteAnswer(bob.getId());
		settle();
		option(screen, R.id.active_call_transfer_call);
		Intent dialer = shadowOf(app).getNextStartedActivity();
		assertEquals(DialerActivity.class.getName(), dialer.getComponent().getClassName());
		assertEquals("ACTION_GET_NUMBER", dialer.getAction());
		// The dialer in get-number mode hands the number back to the calling screen.
		controller.newIntent(new Intent(app, NewCallingActivity.class).setAction("ACTION_GET_NUMBER").putExtra("NUMBER", "dave"));
		settle();
		assertEquals("bob to sip:dave@sip.example.org", transfers.log.get(0));
		assertTrue(bob.isEnded());

		SipCall carol = dial("carol");
		screen = engineScreen();
		PJSIPWrapper.remoteAnswer(carol.getId());
		settle();
		SipCall erin = dial("erin");
		PJSIPWrapper.remoteAnswer(erin.getId());
		settle();
		// With two calls up, the transfer option needs no dialer: it transfers Erin's active call
		// to Carol, both calls end, and the screen finishes.
		option(screen, R.id.active_call_transfer_call);
		assertEquals("erin to carol", transfers.log.get(1));
		assertTrue(carol.isEnded());
		assertTrue(erin.isEnded());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theRemoteVideoOfferIsTakenAndItsFramesAreDrawn() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer is added so that VideoView has a sensor whose listener can be counted.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		PJSIPWrapper.incomingCall("sip:carol@sip.example.org", false);
		settle();
		CallingActivity screen = (CallingActivity) open(Robolectric.buildActivity(CallingActivity.class));
		click(screen, R.id.btn_calling_accept);
		SipCall call = calls().getActiveCall();
		// The video area is hidden until a video offer is accepted.
		assertFalse(shown(screen, R.id.calling_content_video));

		PJSIPWrapper.remoteVideoOffer(call.getId());
		settle();
		assertTrue(screen.videoOfferDialog.isShowing());
		screen.videoOfferDialog.findViewById(R.id.calling_video_offer_dialog_accept).performClick();
		settle();
		assertTrue(call.isVideoActive());
		assertTrue(shown(screen, R.id.calling_content_video));

		VideoView video = (VideoView) screen.findViewById(R.id.calling_video_view);
		// A 64 by 48 bitmap takes the place of the surface, so the pixels the video view draws can
		// be read back.
		Bitmap target = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = new BitmapSurfaceHolder(target);
		video.surfaceCreated(holder);
		video.surfaceChanged(holder, 0, 64, 48);
		// A 32 by 24 frame has the target's shape and fills it, so the centre pixel at (32, 24)
		// takes the frame's colour.
		PJSIPWrapper.remoteVideoFrame(32, 24, (short) 0xF800);
		settle();
		assertEquals(Color.RED, target.getPixel(32, 24));
		// The far end halves its height: the frame fills the middle band.
		PJSIPWrapper.remoteVideoFrame(32, 12, (short) 0x07E0);
		settle();
		assertEquals(Color.GREEN, target.getPixel(32, 24));
		// A 32 by 12 frame scaled to the 64-pixel width is 24 rows high, centred over rows 12 to
		// 36, so row 24 shows the frame and row 4 stays black.
		assertEquals(Color.BLACK, target.getPixel(32, 4));

		// The orientation sensor is listened to while there is a surface, and not after the screen.
		assertEquals(1, shadowOf(sensors).getListeners().size());
		video.surfaceDestroyed(holder);
		assertEquals(0, shadowOf(sensors).getListeners().size());
		video.surfaceCreated(holder);
		assertEquals(1, shadowOf(sensors).getListeners().size());

		PJSIPWrapper.remoteVideoOffer(call.getId());
		settle();
		// Rejecting a later offer keeps the video that is already running and clears the dialog
		// field.
		screen.videoOfferDialog.findViewById(R.id.calling_video_offer_dialog_reject).performClick();
		settle();
		assertTrue(call.isVideoActive());
		assertEquals(null, screen.videoOfferDialog);
		screens.get(0).pause().stop().destroy();
		// Destroying the screen unregisters the sensor listener.
		assertEquals(0, shadowOf(sensors).getListeners().size());
	}

	/** The surface a SurfaceView would hand its callbacks, drawing into a bitmap. */
	static final class BitmapSurfaceHolder implements SurfaceHolder {
		/**
		 * The surface pixels; every canvas handed out draws into this bitmap.
		 */
		final Bitmap bitmap;

		BitmapSurfaceHolder(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Rect getSurfaceFrame() {
			// The frame is the bitmap's size, matching the 64 by 48 passed to surfaceChanged.
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		@Override
		public Surface getSurface() {
			// No Surface is given, so the drawing checked in this test goes through lockCanvas.
			return null;
		}
	}

	@Test
	public void theCallQualityShowsTheEnginesMos() throws Exception {
		SipCall call = dial("bob");
		NewCallingActivity screen = engineScreen();
		PJSIPWrapper.remoteAnswer(call.getId());
		settle();
		assertTrue(shown(screen, R.id.call_quality_indicator));
		assertTrue(text(screen, R.id.call_quality_description).startsWith("Good quality"));

		// 10% packet loss is set; advancing the clock 5 s lets the periodic quality refresh read
		// the engine's new score.
		PJSIPWrapper.setPacketLoss(call.getId(), 10f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		settle();
		assertTrue(text(screen, R.id.call_quality_description).startsWith("Bad quality"));
	}

	@Test
	public void whenOneOfTwoCallsEndsTheOtherShowsAndTheLastClosesTheScreen() throws Exception {
		SipCall bob = dial("bob");
		NewCallingActivity screen = engineScreen();
		PJSIPWrapper.remoteAnswer(bob.getId());
		settle();
		SipCall carol = dial("carol");
		PJSIPWrapper.remoteAnswer(carol.getId());
		settle();
		assertEquals("carol", text(screen, R.id.active_call_uri));

		// When Carol hangs up, the screen falls back to Bob's call and stays open; Bob's hangup
		// then closes it.
		PJSIPWrapper.remoteHangup(carol.getId());
		settle();
		assertEquals("bob", text(screen, R.id.active_call_uri));
		assertFalse(screen.isFinishing());

		PJSIPWrapper.remoteHangup(bob.getId());
		settle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aFailedCallStaysUpAndIsRetriedOrClosed() throws Exception {
		SipCall call = dial("bob");
		NewCallingActivity screen = engineScreen();
		// 486 is SIP's busy-here code. The screen stays open with "Call failed" and shows the
		// accept button, which retries the call.
		PJSIPWrapper.remoteReject(call.getId(), 486);
		settle();
		assertFalse(screen.isFinishing());
		assertEquals("Call failed", text(screen, R.id.call_status));
		assertTrue(shown(screen, R.id.call_incoming_accept));

		// The retry dials the same user again, so a new ringing call becomes active.
		click(screen, R.id.call_incoming_accept);
		SipCall retry = calls().getActiveCall();
		assertNotNull(retry);
		assertEquals("bob", retry.getRemoteUri().getUser());
		assertEquals(SipCall.STATE_RINGING, retry.getState());

		PJSIPWrapper.remoteReject(retry.getId(), 486);
		settle();
		// After the second failure, the close button finishes the screen.
		click(screen, R.id.call_outgoing_close);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theCallScreenAsksAboutARemoteVideoOffer() throws Exception {
		SipCall call = dial("bob");
		NewCallingActivity screen = engineScreen();
		PJSIPWrapper.remoteAnswer(call.getId());
		settle();
		PJSIPWrapper.remoteVideoOffer(call.getId());
		settle();
		// Rejecting the first offer keeps the call audio only and clears the dialog field. The
		// second offer therefore builds a new dialog, whose accept starts video.
		screen.videoOfferDialog.findViewById(R.id.calling_video_offer_dialog_reject).performClick();
		settle();
		assertFalse(call.isVideoActive());
		assertEquals(null, screen.videoOfferDialog);

		PJSIPWrapper.remoteVideoOffer(call.getId());
		settle();
		assertTrue(screen.videoOfferDialog.isShowing());
		screen.videoOfferDialog.findViewById(R.id.calling_video_offer_dialog_accept).performClick();
		settle();
		assertTrue(call.isVideoActive());
		assertTrue(shown(screen, R.id.active_call_video_content));
	}
}
