/*
 * Base activity for the in-call screen. It keeps the screen on and shows it over the lock screen,
 * registers a listener with the SIP calls manager once the window first gains focus, and offers
 * call controls (answer, hang up, video, transfer) plus overridable hooks that only log by
 * default. A transfer is a round trip: pickTransferNumber stores the call in the static firstCall
 * and opens the dialer, which sends an ACTION_GET_NUMBER intent back to handleIntent. onDestroy
 * releases the wake and keyguard locks, detaches the listener and triggers a balance refresh.
 */
package co.dortarel.sip1.dialer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.account.balance.BalanceAccess;
import co.dortarel.sip1.account.balance.BalanceRefreshTrigger;
import co.dortarel.sip1.widget.Button;

import com.jalvatra.sip.AbstractSipCall;
import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.sip.SipCallsManagerListener;
import com.jalvatra.sip.SipConference;
import com.jalvatra.sip.SipException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseCallingActivity extends Activity {
	/**
	 * True while the initial requestCalls is pending; cleared through clearRequestingCalls.
	 */
	boolean requestingCalls;
	private AbstractSipCallsManager callService;
	private SipCallsManagerListener callListener = new CallsListener(this);
	private Handler callEventHandler = new Handler();
	private boolean firstFocus;
	/**
	 * Calls known to this screen. getCallCount and getActiveCallCount read this list, and the back
	 * key and onCallsReceived decide by its size.
	 */
	List activeCalls = new ArrayList();
	SipCall focusedCall = null;
	AlertDialog videoOfferDialog;
	/**
	 * Static, so the call to transfer keeps its value while the dialer is in front. Set by
	 * pickTransferNumber and cleared in handleIntent and onDestroy.
	 */
	protected static SipCall firstCall;
	/**
	 * When set, handleIntent joins firstCall and secondCall to each other instead of transferring
	 * to a typed number.
	 */
	protected static SipCall secondCall;
	private SipAudioManager audioManager;
	protected boolean startedInScreenLock;
	/**
	 * True from onCreate until onDestroy.
	 */
	private static boolean callActive = false;
	private ProximitySensorManager proximityHelper;

	private WakeLock wakeLock;
	private KeyguardLock keyguardLock;
	private static boolean inForeground = true;
	Handler mainHandler = new Handler();

	protected final void enableProximity() {
		this.proximityHelper.setNear(true);
	}

	protected final void disableProximity() {
		this.proximityHelper.setNear(false);
	}

	// Clears the requesting-calls flag on behalf of the calls listener.
	final boolean clearRequestingCalls() {
		this.requestingCalls = false;
		return false;
	}

	public void onCreate(Bundle savedInstanceState) {
		AppLog.verbose("Calling.onCreate()");
		callActive = true;
		super.onCreate(savedInstanceState);
		// Together these flags keep the screen lit, show this activity above the lock screen and
		// turn the display on when it opens.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		this.firstFocus = true;
		// Recorded once at creation, so unlocking the device later does not change it.
		this.startedInScreenLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE))
				.inKeyguardRestrictedInputMode();
		AppLog.verbose("BaseCallingActivity mStartedInScreenLock: "
				+ this.startedInScreenLock);
		this.proximityHelper = new ProximitySensorManager(this);
	}

	protected void requestCalls() {
		// The listener is added before the request so it is already attached for any events that
		// follow it.
		this.callService = VippieApplication.getSipManager().getCallsManager();
		this.callService.addListener(this.callListener);
		this.requestingCalls = true;
		try {
			this.callService.requestCalls(this.callListener);
		} catch (SipException e) {
			AppLog.warn("BaseCallingActivity requestCalls error: " + e);
			// If the request fails the screen closes, but audioManager is still fetched below.
			finish();
		}
		this.audioManager = VippieApplication.getSipManager().getAudioManager();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The hooks run only on the first focus gain, in the order onCallsReady, onCallsActivated,
		// requestCalls. Later focus changes, such as a dialog closing, do nothing here.
		if ((hasFocus) && (this.firstFocus)) {
			firstFocus = false;
			onCallsReady();
			onCallsActivated();
			requestCalls();
		}

	}

	protected void onCallsReady() {
	}

	protected void onCallsActivated() {
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onResume() {
		inForeground = false;
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		disableProximity();
		inForeground = true;
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		AppLog.verbose("Calling.onDestroy()");
		// Each resource is released only if it was acquired, and then nulled so a second pass does
		// nothing.
		if (this.wakeLock != null) {
			AppLog.debug("Calling: Releasing WakeLock");
			try {
				this.wakeLock.release();
				AppLog.info("Calling: Released WakeLock");
			} catch (Exception e) {
				AppLog.warn("Calling: error releasing WakeLock: " + e);
			}
			this.wakeLock = null;
		}
		if (this.keyguardLock != null) {
			this.keyguardLock.reenableKeyguard();
			this.keyguardLock = null;
		}
		// callService stays null if the first focus never came, so the listener is removed only
		// when it was added.
		if (this.callService != null) {
			this.callService.removeListener(this.callListener);
		}
		this.callListener = null;
		this.callService = null;
		this.audioManager = null;
		// Only firstCall is cleared here; secondCall keeps its value.
		firstCall = null;
		callActive = false;
		// A failure while reaching the balance component is logged and does not stop
		// super.onDestroy from running.
		try {
			BalanceAccess balance = VippieApplication.getAccountComponents().getBalance();
			if (balance != null) {
				balance.refresh(BalanceRefreshTrigger.ON_FINISH_CALL);
			}
		} catch (Exception e) {
			AppLog.error("BaseCallingActivity error refresh balance: " + e);
		}
		super.onDestroy();
	}

	protected void onNewIntent(Intent intent) {
		AppLog.verbose("Calling.onNewIntent()");
		handleIntent(intent);
		super.onNewIntent(intent);
	}

	public final void handleIntent(Intent intent) {
		Log.d("TEST", "on new intent");
		// Only ACTION_GET_NUMBER intents, which the dialer sends back in transfer mode, are
		// handled; anything else is ignored.
		if (intent.getAction() != null
				&& intent.getAction().equals("ACTION_GET_NUMBER")) {
			String number = intent.getStringExtra("NUMBER");
			AppLog.verbose("Calling.onNewIntent() Transfering SipCall to number: " + number);
			// With a number, firstCall is transferred to that URI, or, if secondCall is set, the
			// two calls are joined and the number is ignored. With no number and secondCall set,
			// the two calls are joined and then both hung up.
			if (number != null) {
				SipUri uri = VippieApplication.normalizeUri(SipUri.parse(number));
				if (secondCall == null) {
					AppLog.info("Calling.transferCall: " + firstCall + " to " + uri);
					try {
						this.callService.transfer(firstCall, uri);
					} catch (SipCallException e) {
						AppLog.debug(e);
					}

				} else {
					Log.d("TEST", "Transfering two calls");
					transferCall(firstCall, secondCall);
					secondCall = null;
				}

			} else if (secondCall != null) {
				Log.d("TEST", "Transfering two calls");
				transferCall(firstCall, secondCall);
				try {
					((AbstractSipCall) firstCall).hangup();
					((AbstractSipCall) secondCall).hangup();
				} catch (SipCallException e) {
					e.printStackTrace();
					Log.d("TEST", "could not end calls");
				}
				secondCall = null;
			}
			// firstCall is cleared after every ACTION_GET_NUMBER intent, whichever branch ran.
			firstCall = null;
		}
	}

	public void onBackPressed() {
		// While calls remain, back sends the task to the background instead of closing the call
		// screen.
		if (getCallCount() > 0) {
			moveTaskToBack(true);
		} else {
			finish();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {
		// Volume keys adjust call audio through audioManager, which is only set in requestCalls.
		// The menu key is consumed and does nothing.
		case KeyEvent.KEYCODE_VOLUME_UP:
			this.audioManager.volumeUp();
			handled = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			this.audioManager.volumeDown();
			handled = true;
			break;
		default:
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				handled = true;
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		}
		return handled;
	}

	protected final AbstractSipCallsManager getCallService() {
		return this.callService;
	}

	protected final List getCalls() {
		return this.activeCalls;
	}

	protected final int getCallCount() {
		return this.activeCalls.size();
	}

	/**
	 * Counts only calls in STATE_ACTIVE: one active call plus one in any other state gives 1,
	 * while getCallCount gives 2.
	 */
	protected final int getActiveCallCount() {
		int count = 0;
		Iterator iterator = this.activeCalls.iterator();
		while (iterator.hasNext()) {
			SipCall call = (SipCall) iterator.next();
			if (call.getState() == SipCall.STATE_ACTIVE) {
				count++;
			}
		}
		return count;
	}

	protected final SipAudioManager getAudioManager() {
		return this.audioManager;
	}

	protected final SipCall getFocusedCall() {
		return this.focusedCall;
	}

	protected final void answerCall(SipCall call, boolean withVideo) {
		// Exceptions are logged at debug level and swallowed, so callers get no failure signal;
		// the same holds for endCall.
		try {
			this.callService.answer(call, withVideo);
		} catch (Exception e) {
			AppLog.debug(e);
		}
	}

	protected final void endCall(SipCall call) {
		try {
			this.callService.hangup(call);
		} catch (Exception e) {
			AppLog.debug(e);
		}
	}

	protected final void toggleVideo()
	{
		try
		{
			final SipCall call = this.getFocusedCall();
			// The focused call's video state is flipped. A null focused call throws inside the try
			// and is only logged.
			getCallService().enableVideo(call, !call.isVideoActive());
		}
		catch (Exception e)
		{
			AppLog.debug(e);
		}
	}

	static void dismissVideoOfferDialog(BaseCallingActivity activity)
	{
		if (activity.videoOfferDialog != null)
		{
			activity.videoOfferDialog.dismiss();
			activity.videoOfferDialog = null;
		}
	}

	static void showVideoOfferDialog(BaseCallingActivity activity)
	{
		View view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.calling_video_offer_dialog,
				(ViewGroup)activity.findViewById(R.id.calling_video_offer_layout_root));
		((Button)view.findViewById(R.id.calling_video_offer_dialog_accept)).setOnClickListener(new VideoOfferAcceptListener(activity));
		((Button)view.findViewById(R.id.calling_video_offer_dialog_reject)).setOnClickListener(new VideoOfferRejectListener(activity));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		activity.videoOfferDialog = builder.create();
		// Ringing stops before the offer dialog appears.
		activity.getAudioManager().stopRinging();
		activity.videoOfferDialog.show();
	}

	private void transferCall(SipCall call1, SipCall call2) {
		AppLog.info("Calling.transferCall: " + call1 + " and " + call2);
		try {
			this.callService.transferToCall(call1, call2);
		} catch (SipCallException e) {
			AppLog.debug(e);
		}
	}

	protected final void launchDialer() {
		// Posting defers the launch to mainHandler's queue rather than running it during the
		// caller.
		this.mainHandler.post(new LaunchDialerRunnable(this));
	}

	protected final void pickTransferNumber(SipCall call) {
		// The call is stored in the static firstCall before leaving, because the number comes back
		// later as a new intent to this activity. REORDER_TO_FRONT brings an existing dialer
		// forward instead of stacking a new one.
		firstCall = call;
		Intent intent = new Intent(this, DialerActivity.class);
		intent.setAction("ACTION_GET_NUMBER");
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	protected void onOutgoingCall(SipCall call) {
		AppLog.info("SipCallsManagerListener.onOutgoingCall: " + call);
	}

	protected void onIncomingCall(SipCall call) {
		AppLog.info("SipCallsManagerListener.onIncomingCall: " + call);
	}

	protected void onCallRinging(SipCall call) {
		AppLog.info("SipCallsManagerListener.onCallRinging: " + call);
	}

	protected void onCallConfirmed(SipCall call) {
		AppLog.info("SipCallsManagerListener.onCallConfirmed: " + call);
	}

	protected void onCallEnded(SipCall call) {
		AppLog.info("SipCallsManagerListener.onCallEnded: " + call);
	}

	protected void onMediaStateChanged(SipCall call, int mediaState) {
		AppLog.info("SipCallsManagerListener.onMediaStateChanged: " + call
				+ " mediaState=" + mediaState);
	}

	protected void onCallDtmf(SipCall call, String digits) {
		AppLog.info("SipCallsManagerListener.onCallDTMF: " + call + " digits="
				+ digits);
	}

	protected void onCallVideoMediaState(SipCall call, int video) {
		AppLog.info("SipCallsManagerListener.onCallVideoMediaState: " + call
				+ " video=" + video);
	}

	protected void onCallRemoteVideoOffer(SipCall call) {
		AppLog.info("SipCallsManagerListener.onCallRemoteVideoOffer: " + call);
	}

	protected void onActiveCallChanged(SipCall call) {
		AppLog.verbose("SipCallsManagerListener.onActiveCallChanged: " + call);
	}

	protected void onCallTransfer(SipCall call, SipUri target) {
		AppLog.verbose("SipCallsManagerListener.onCallTransfer: " + call + " to "
				+ target);
	}

	protected void onCallTransferPair(SipCall call1, SipCall call2) {
		AppLog.verbose("SipCallsManagerListener.onCallTransfer: " + call1 + " and "
				+ call2);
	}

	protected void onConferenceStart(SipConference conference) {
		AppLog.verbose("SipCallsManagerListener.onConferenceStart: " + conference);
	}

	protected void onConferenceEnd(SipConference conference) {
		AppLog.verbose("SipCallsManagerListener.onConferenceEnd: " + conference);
	}

	protected final void postCallUpdate(SipCall[] calls, SipCall activeCall) {
		// CallsListUpdater runs later on callEventHandler's thread, the one that constructed this
		// activity.
		this.callEventHandler.post(new CallsListUpdater(this, calls, activeCall));
	}

	protected void onCallsReceived(SipCall[] calls, SipCall call) {
		// The launching intent is handled first; then an empty call list closes the screen, for
		// example when the last call ended before the list arrived.
		handleIntent(getIntent());
		if (getCallCount() == 0)
			finish();
	}

	protected void onCallsChanged(SipCall[] calls, SipCall call) {
	}

	public final void nop(View view) {
	}

	protected final void acquireWakeLock() {
		// At most one wake lock is held, so repeated calls do nothing until onDestroy releases it.
		// ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is acquired.
		if (this.wakeLock == null) {
			AppLog.debug("Calling: acquiring WakeLock");
			try {
				this.wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
						.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "Vippie");
				this.wakeLock.acquire();
				AppLog.info("Calling: acquired WakeLock");
			} catch (Exception e) {
				AppLog.warn("Calling: error acquiring WakeLock: " + e);
			}
		}
	}

	protected final void disableKeyguard() {
		// Disabled at most once; onDestroy re-enables the keyguard and clears the field.
		if (this.keyguardLock == null) {
			this.keyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE))
					.newKeyguardLock("Vippie");
			this.keyguardLock.disableKeyguard();
		}
	}
}
