/*
 * Drives the call screen from the base activity's call callbacks: onCallsReady builds the active
 * call view and the calls list, onCallsChanged feeds both and shows one of them, and onCallEnded
 * posts a runnable that comes back to onCallFinished. Work reaches the screen through the handler,
 * where message 1 runs updateQuality, which sends itself again while the active view is shown.
 * Both views stay null until onCallsReady, so the callbacks that use them need it to have run
 * first.
 */
package co.dortarel.sip1.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.contacts.ContactAvatarLoader;
import co.dortarel.sip1.service.ISipService;
import co.dortarel.sip1.sip.SipManager;

import com.jalvatra.audio.CallQuality;
import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.util.AppLog;

/**
 * The calling screen the engine opens for its calls. A call being set up shows in the calls list
 * (with accept and reject for an incoming one, retry for a failed one); an answered call, or an
 * incoming call while the screen is locked (slide to answer), shows in the active call view.
 * The screen closes when the last call is over; a failed call (a SIP error status, 300 and up)
 * stays up to be retried or closed.
 */
public final class NewCallingActivity extends BaseCallingActivity {
	/**
	 * Milliseconds between quality refreshes: each updateQuality sends the next message 1 this
	 * long after itself, so a refresh runs every 5 seconds.
	 */
	private static final long QUALITY_PERIOD = 5000L;

	final Handler handler = new NewCallingHandler(this);
	/**
	 * One avatar loader shared by both views.
	 */
	private final ContactAvatarLoader avatarLoader = new ContactAvatarLoader();
	private ActiveCallView activeCallView;
	private CallsListScreen callsListScreen;
	/**
	 * Previous reading, handed to the next CallQuality constructor; null before the first update.
	 */
	private CallQuality quality;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_calling);
	}

	@Override
	protected final void onCallsReady() {
		final AbstractSipCallsManager callsManager = VippieApplication.getSipManager().getCallsManager();
		final SipAudioManager audioManager = VippieApplication.getSipManager().getAudioManager();
		// Built here rather than in onCreate, once the calls are ready; onDestroy checks both for
		// null because it can run before this.
		activeCallView = new ActiveCallView(this, callsManager, audioManager, avatarLoader);
		callsListScreen = new CallsListScreen(this, callsManager, audioManager, avatarLoader, handler);
	}

	@Override
	protected final void onCallsChanged(SipCall[] calls, SipCall call) {
		super.onCallsChanged(calls, call);
		// With no calls left the screen closes, or keeps a failed call up (onCallFinished).
		if (isFinishing() || calls.length == 0 || call == null)
			return;
		// Both views get every update, so whichever is shown next already holds current data.
		activeCallView.onCallsUpdated(calls, call);
		callsListScreen.onCallsUpdated(calls, call);
		if (call.isEstablished() || (call.isIncoming() && startedInScreenLock)) {
			callsListScreen.hide();
			activeCallView.show();
			// The hasMessages check keeps a single quality loop; without it each call change would
			// start one more chain of delayed messages.
			if (!handler.hasMessages(1))
				handler.sendEmptyMessage(1);
		} else {
			activeCallView.hide();
			callsListScreen.show();
		}
	}

	@Override
	protected final void onCallEnded(SipCall call) {
		super.onCallEnded(call);
		handler.post(new CallingEndRunnable(this, call));
	}

	@Override
	protected final void onCallRemoteVideoOffer(SipCall call) {
		super.onCallRemoteVideoOffer(call);
		// Only an offer for the focused call opens the dialog; offers for other calls are dropped.
		if (call == getFocusedCall())
			handler.post(new ShowVideoOfferRunnable(this));
	}

	/**
	 * After a call is over: the last one closes the screen, unless it failed, when it stays in
	 * the list with its retry button, and its close button closes the screen.
	 */
	final void onCallFinished(SipCall call) {
		// Returns while any call remains or the service is gone, so only the end of the last call
		// reaches the branches below.
		if (getCallService() == null || getCallService().getCalls().length > 0)
			return;
		// For example an outgoing call ending with 486 stays up; a code below 300, or any incoming
		// call, closes the screen.
		if (call.getErrorCode() >= 300 && !call.isIncoming()) {
			activeCallView.hide();
			callsListScreen.onCallsUpdated(new SipCall[] { call }, call);
			callsListScreen.hide();
			callsListScreen.show();
			findViewById(R.id.single_call).findViewById(R.id.call_outgoing_close).setOnClickListener(new CloseScreenClickListener(this));
		} else {
			closeScreen();
		}
	}

	final void hangupCurrentCall() {
		endCall(getFocusedCall());
	}

	final void closeScreen() {
		finish();
	}

	/**
	 * Shows the active call's quality from the engine's MOS, again every few seconds.
	 */
	final void updateQuality() {
		final SipCall call = getFocusedCall();
		final ISipService service = SipManager.getService();
		// A null call or service, or a hidden active view, ends the loop without scheduling
		// message 1; onCallsChanged starts it again when the active view is next shown.
		if (call == null || service == null || !activeCallView.isShown())
			return;
		try {
			quality = new CallQuality(this, service.getCallQuality(call.getId()), quality);
			activeCallView.showQuality(quality);
		} catch (Exception e) {
			AppLog.warn("NewCallingActivity call quality error: " + e);
		}
		// Rescheduled even after a failed reading, so one error doesn't stop the refresh.
		handler.sendEmptyMessageDelayed(1, QUALITY_PERIOD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		activeCallView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(1);
		if (activeCallView != null)
			activeCallView.destroy();
		if (callsListScreen != null)
			callsListScreen.destroy();
		super.onDestroy();
	}
}
