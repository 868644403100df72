/*
 * Connects the shared call engine to Android. It creates PjsipCall objects and passes call
 * commands to the call object or to SipManager's service. For incoming and outgoing calls it opens
 * the call screen with the call's details, and it writes call log entries when calls end or are
 * rejected. start registers four broadcast receivers guarded by BROADCAST_PERMISSION and stop
 * unregisters them. The two static receivers turn broadcasts into scheduled incoming calls and
 * phone-state updates.
 */
package co.dortarel.sip1.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.audio.AudioController;
import com.jalvatra.sip.AbstractSipCall;
import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipCallScheduleException;
import com.jalvatra.sip.SipRegistrationState;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.AppLog;

import java.util.ArrayList;
import java.util.Calendar;

public final class SipCallsManager extends AbstractSipCallsManager{

	/**
	 * Reduces the system phone state to 0 for idle or any unlisted value, 1 for ringing and 2 for
	 * off-hook.
	 */
	@Override
	public final int getPhoneCallState() {
		int callState;
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getCallState()) {
		default:
			callState = 0;
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			callState = 1;
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			callState = 2;
			break;
		}

		return callState;
	}

	/** The signature permission that the engine's broadcasts need to reach these receivers */
	public static final String BROADCAST_PERMISSION = "co.dortarel.sip1.permission.INTERNAL_BROADCAST";

	/** Receivers */
	private BroadcastReceiver callStateReceiver = new CallStateReceiver(this);
	private BroadcastReceiver mediaStateReceiver = new AudioStateReceiver(this);
	private BroadcastReceiver videoModeReceiver = new VideoRequestReceiver(this);
	private BroadcastReceiver incomingVideoReceiver = new RemoteVideoOfferReceiver(this);

	/** Default call type */
	private int defaultCallType = 4;

	/** Application context */
	private Context context;

	/** Rejected calls, already in the call log */
	private final ArrayList<SipCall> rejectedCalls = new ArrayList<SipCall>();

	/** Create new calls manager */
	protected SipCallsManager(Context context) {
		AppLog.info("SipCallsManager.create()");
		this.context = context;
	}

	@Override
	protected final AbstractSipCall createCall(SipUri remote, int type, boolean withVideo) {
		return new PjsipCall(remote, type, withVideo);
	}

	@Override
	protected final void start(SipRegistrationState registrationState) {
		// The base start runs first. Each receiver is then registered in its own try block, so a
		// failure on one, such as a repeat registration, is only logged and the others are still
		// registered.
		super.start(registrationState);
		
		try{
			// Register all receivers; only senders holding the app's signature permission reach them
			context.registerReceiver(callStateReceiver, new IntentFilter("co.dortarel.sip1.CALLSTATE_CHANGED"), BROADCAST_PERMISSION, null);
		}catch(Exception e){
			AppLog.warn("Error registering callStateReceiver - already registered?" + e);
		}
		try{
			context.registerReceiver(videoModeReceiver, new IntentFilter("co.dortarel.sip1.VIDEOMODE_CHANGED"), BROADCAST_PERMISSION, null);
		}catch(Exception e){
			AppLog.warn("Error registering videoModeReceiver - already registered?" + e);
		}
		try{
			context.registerReceiver(incomingVideoReceiver, new IntentFilter("co.dortarel.sip1.INTENT_REMOTE_VIDEO_OFFER"), BROADCAST_PERMISSION, null);
		}catch(Exception e){
			AppLog.warn("Error registering incomingVideoOfferReceiver - already registered?" + e);
		}
		try{
			context.registerReceiver(mediaStateReceiver, new IntentFilter("co.dortarel.sip1.MEDIASTATE_CHANGED"), BROADCAST_PERMISSION, null);
		}catch(Exception e){
			AppLog.warn("Error registering mediaStateReceiver - already registered?" + e);
		}
	}

	@Override
	protected final void stop() {
		// Unregisters each receiver independently. Unregistering one that was never registered
		// throws, and that is only logged, so stop still completes after a failed or missing
		// start.
		super.stop();
		try{
			context.unregisterReceiver(callStateReceiver);
		}catch(Exception e){
			AppLog.warn("SipCallsManager error while unregistering receiver: " + e);
		}
		try{
			context.unregisterReceiver(videoModeReceiver);
		}catch(Exception e){
			AppLog.warn("SipCallsManager error while unregistering receiver: " + e);
		}
		try{
			context.unregisterReceiver(incomingVideoReceiver);
		}catch(Exception e){
			AppLog.warn("SipCallsManager error while unregistering receiver: " + e);
		}
		try{
			context.unregisterReceiver(mediaStateReceiver);
		}catch(Exception e){
			AppLog.warn("SipCallsManager error while unregistering receiver: " + e);
		}
	}

	@Override
	public final int getDefaultCallType() {
		return defaultCallType;
	}

	@Override
	protected final void onOutgoingCall(SipCall call) {
		// Opens the call screen before the base class handles the call. CLEAR_TOP brings an
		// existing screen forward and clears anything above it, and NEW_TASK allows starting an
		// activity from a non-activity context.
		Intent intent = new Intent("co.dortarel.sip1.ACTION_SIP_OUTGOING_CALL");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		putCallExtras(call, intent);
		context.startActivity(intent);
		super.onOutgoingCall(call);
	}

	@Override
	protected final void onIncomingCall(SipCall call) {
		// Switches audio to ringing before the incoming call screen opens.
		AudioController.sendRingingBroadcast(context);
		Intent intent = new Intent("co.dortarel.sip1.ACTION_SIP_INCOMING_CALL");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		putCallExtras(call, intent);
		context.startActivity(intent);
		super.onIncomingCall(call);
	}

	/**
	 * Both call screens receive the same five extras, so any new call detail has to be added here.
	 */
	private static void putCallExtras(SipCall call, Intent intent) {
		intent.putExtra("EXTRA_CALL_ID", call.getId());
		intent.putExtra("EXTRA_CALL_URI", call.getRemoteUri());
		intent.putExtra("EXTRA_CALL_TYPE", call.getCallType());
		intent.putExtra("EXTRA_CALL_STATE", call.getState());
		intent.putExtra("EXTRA_CALL_VIDEO", call.hasVideo());
	}

	@Override
	protected final void onCallEnded(AbstractSipCall call) {
		AudioController.sendNormalBroadcast(context);
		// Outgoing 1 and answered incoming 0, with the time since the answer; unanswered incoming 2
		if (!rejectedCalls.remove(call)) {
			int duration = call.isAccepted() ? (int)((System.currentTimeMillis() - call.getStartTime()) / 1000) : 0;
			VippieApplication.getCallLog().addCallLogEntry(call.getRemoteUri(), call.isOutgoing() ? 1 : call.isAccepted() ? 0 : 2, duration, Calendar.getInstance().getTime());
		}
		super.onCallEnded(call);
	}

	@Override
	protected final int makeCall(SipCall call) throws SipCallException {
		int id;
		PjsipCall pjsipCall = (PjsipCall)call;
		// Ringing audio starts before the engine is asked to place the call.
		AudioController.sendRingingBroadcast(context);
		try{
			AppLog.debug("SipCallsManager making " + pjsipCall);
			id = pjsipCall.makeCall();
			AppLog.info("SipCallsManager - makeCall - assigned call id: " + pjsipCall);
		}catch(Exception e){
			throw new SipCallException(e);
		}
		// A negative id from the engine counts as a failure even though no exception was raised.
		if(id<0){
			throw new SipCallException("PJSipCall: id < 0");
		}

		return id;
	}

	@Override
	protected final void acceptCall(SipCall call, boolean withVideo) throws SipCallException {
		AbstractSipCall sipCall = (AbstractSipCall)call;
		// A second accept is logged and ignored and never reaches the call object.
		if (sipCall.isAccepted()) {
			AppLog.warn("SipCallsManager call accept ignored, already accepted: " + call);
		} else {			
			sipCall.accept(withVideo);
		}
	}

	@Override
	protected final void hangupCall(SipCall call) throws SipCallException {
		AbstractSipCall sipCall = (AbstractSipCall)call;
		sipCall.hangup();
	}

	@Override
	protected final void switchCallVideo(SipCall call, boolean withVideo) throws SipCallException {
		AbstractSipCall sipCall = (AbstractSipCall)call;
		sipCall.switchVideo(withVideo);
	}

	@Override
	protected final void sendDtmf(SipCall call, String digits) throws SipCallException {
		AbstractSipCall sipCall = (AbstractSipCall)call;
		sipCall.sendDtmf(digits);
	}

	@Override
	protected final void holdCall(SipCall call) throws SipCallException {
		AbstractSipCall sipCall = (AbstractSipCall)call;
		sipCall.hold();
	}

	@Override
	protected final void transferCall(SipCall call, SipUri number) throws SipCallException {
		AbstractSipCall sipCall = (AbstractSipCall)call;
		sipCall.transfer(number);
	}

	@Override
	protected final void attendedTransfer(SipCall firstCall, SipCall secondCall) throws SipCallException {
		// Both calls must be PjsipCall instances; the service gets their ids, the first call then
		// the second.
		PjsipCall first = (PjsipCall)firstCall;
		PjsipCall second = (PjsipCall)secondCall;
		try {
			SipManager.getService().attendedTransfer(first.getId(), second.getId());
		}
		catch (Exception e) {
			throw new SipCallException(e);
		}
	}

	@Override
	protected final void joinConference(SipCall call) throws SipCallException {
		try {
			SipManager.getService().addToConference(call.getId());
		}
		catch (Exception e) {
			throw new SipCallException(e);
		}
	}

	@Override
	protected final void leaveConference(SipCall call) {
		// Unlike joinConference, errors here are only logged and never reach the caller.
		try {
			SipManager.getService().removeFromConference(call.getId());
		}
		catch (Exception e) {
			AppLog.warn("SipCallsManager - leave conference error! " + e);
		}
	}

	@Override
	protected final void rejectCall(SipCall call) {
		// The call is recorded first so that onCallEnded later finds it and skips its own log
		// entry.
		rejectedCalls.add(call);
		int id = call.getId();
		AppLog.debug("SipCallsManager - rejecting call: " + id);
		try {
			SipManager.getService().rejectCall(id);
			AppLog.debug("SipCallsManager - call rejected: " + id);
		} catch (Exception e) {
			AppLog.warn("SipCallsManager - call reject error! " + e);
		}
		
		SipUri destination = call.getRemoteUri();
		AppLog.debug("SipCallsManager - saving call to call log: " + destination);
		// The entry is written even if the engine reject failed. It uses type 2, the
		// unanswered-incoming type also used in onCallEnded, with zero duration.
		try{       	
			VippieApplication.getCallLog().addCallLogEntry(
					destination,
					2,
					0,
					Calendar.getInstance().getTime());
		}catch(Exception ex){
			AppLog.error("SipCallsManager - error saving to call log: " + ex);
		}
	}

	@Override
	public final String getStatusText(SipCall call) {
		return call.getStatusText();
	}
	@Override
	public final void toggleMute(SipCall call) {
		// A null call is ignored, and isMuted likewise reports false for null.
		if(call != null)
		{
			call.toggleMute();
		}
	}
	@Override
	public final boolean isMuted(SipCall call) {
		return call != null ? call.isMuted() : false;
	}

	public static class IncommingCallReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds an incoming call from the broadcast's extras: the call id, the remote URI
			// under EXTRA_URI, and whether video was offered.
			int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
			String remoteUriStr = intent.getExtras().getString("EXTRA_URI");
			boolean offeredVideoCall = intent.getExtras().getBoolean("EXTRA_IS_VIDEO_CALL_REQUESTED");
			AppLog.verbose("SipCallsManager: IncommingCallReceiver: " + "id = " + callId + " uri = " + remoteUriStr+ " isVideoRequested = " + offeredVideoCall);
			SipManager sipmanager=(SipManager)VippieApplication.getSipManager();
			// The SIP manager is started first, because the call is scheduled on its calls manager
			// right after.
			sipmanager.ensureStarted();
			SipCallsManager sipcallmanager =(SipCallsManager)sipmanager.getCallsManager();
			// The call is created with type 0 and given the broadcast's id and state 2 before
			// scheduling; a scheduling failure is only logged.
			PjsipCall pjsipCall=(PjsipCall)sipcallmanager.createCall(SipUri.parse(remoteUriStr), 0, offeredVideoCall);
			pjsipCall.setId(callId);
			pjsipCall.setCallState(2);
			try{
				sipcallmanager.scheduleIncomingCall(pjsipCall);
			}catch(SipCallScheduleException ex){
				AppLog.warn("IncomingCallReceiver error scheduling incoming call: " + ex);
			}
		}

	}

	public static class PhoneStateChangedReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			SipCallsManager sipcallmanager =(SipCallsManager)((SipManager)VippieApplication.getSipManager()).getCallsManager();
			// Skips the update when there is no calls manager yet.
			if(sipcallmanager!=null){
				sipcallmanager.onPhoneStateChanged();
			}
		}

	}

}
