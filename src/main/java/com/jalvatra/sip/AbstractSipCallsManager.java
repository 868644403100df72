/*
 * Coordinates all calls of a session. Public operations such as makeCall, answer and setHold
 * forward to abstract engine hooks in a subclass. Calls report their own changes back through
 * onCallEvent, which dispatches to the matching listener callback and then broadcasts the whole
 * call list. The calls list is guarded by this object's monitor. A call must be registered through
 * makeCall or scheduleIncomingCall before its events reach anyone.
 */
package com.jalvatra.sip;

import com.jalvatra.util.AppLog;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the calls and the active call, sends the public operations to the engine hooks of its
 * subclass, and tells the listeners of every change. Call events reach it through runOnCall.
 */
public abstract class AbstractSipCallsManager {
	/**
	 * Copy-on-write, so listeners may add or remove themselves during a callback; addIfAbsent
	 * keeps each listener once.
	 */
	private final CopyOnWriteArrayList<SipCallsManagerListener> listeners = new CopyOnWriteArrayList<SipCallsManagerListener>();
	/**
	 * Every registered call, conference members included; getCalls hides the members behind the
	 * conference object.
	 */
	private final ArrayList<AbstractSipCall> calls = new ArrayList<AbstractSipCall>();
	/**
	 * The call reported as current to listeners; after makeConference it is the SipConference
	 * itself.
	 */
	private SipCall activeCall;
	private SipConference conference;
	private boolean started;

	protected abstract AbstractSipCall createCall(SipUri remote, int type, boolean withVideo);

	protected abstract int makeCall(SipCall call) throws SipCallException;

	protected abstract void acceptCall(SipCall call, boolean withVideo) throws SipCallException;

	protected abstract void hangupCall(SipCall call) throws SipCallException;

	protected abstract void switchCallVideo(SipCall call, boolean withVideo) throws SipCallException;

	protected abstract void sendDtmf(SipCall call, String digits) throws SipCallException;

	protected abstract void holdCall(SipCall call) throws SipCallException;

	protected abstract void transferCall(SipCall call, SipUri number) throws SipCallException;

	protected abstract void attendedTransfer(SipCall firstCall, SipCall secondCall) throws SipCallException;

	protected abstract void joinConference(SipCall call) throws SipCallException;

	protected abstract void leaveConference(SipCall call);

	protected abstract void rejectCall(SipCall call);

	public abstract int getPhoneCallState();

	public abstract int getDefaultCallType();

	public abstract String getStatusText(SipCall call);

	public abstract void toggleMute(SipCall call);

	public abstract boolean isMuted(SipCall call);

	protected void start(SipRegistrationState registrationState) {
		// Set before listeners are told, so an onReady handler can already call requestCalls.
		started = true;
		for (SipCallsManagerListener listener : listeners)
			listener.onReady();
	}

	protected void stop() {
		started = false;
		for (SipCallsManagerListener listener : listeners)
			listener.onClose();
	}

	public final boolean isStarted() {
		return started;
	}

	public final void addListener(SipCallsManagerListener listener) {
		listeners.addIfAbsent(listener);
	}

	public final void removeListener(SipCallsManagerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Sends the listener the current calls; fails while the manager is not started.
	 */
	public final void requestCalls(SipCallsManagerListener listener) throws SipException {
		if (!started)
			throw new SipException("Calls manager not started");
		listener.onCalls(getCalls(), activeCall);
	}

	/**
	 * The calls not in the conference, and the conference itself.
	 */
	public final synchronized SipCall[] getCalls() {
		ArrayList<SipCall> list = new ArrayList<SipCall>();
		// Example: calls A, B and C, with A and B in a conference, give [C, conference].
		for (AbstractSipCall call : calls)
			if (conference == null || !conference.contains(call))
				list.add(call);
		if (conference != null)
			list.add(conference);
		return list.toArray(new SipCall[list.size()]);
	}

	public final SipCall getActiveCall() {
		return activeCall;
	}

	public final SipConference getConference() {
		return conference;
	}

	public final SipCall makeCall(SipUri remote, int type) throws SipCallException {
		AbstractSipCall call = createCall(remote, type, false);
		// Set before dialing, so events fired while makeCall runs already reach this manager.
		call.manager = this;
		synchronized (this) {
			calls.add(call);
		}
		// Remembered so that a failed dial restores the earlier active call and broadcasts the
		// unchanged list.
		SipCall previous = activeCall;
		activeCall = call;
		try {
			makeCall(call);
		} catch (SipCallException e) {
			synchronized (this) {
				calls.remove(call);
			}
			activeCall = previous;
			notifyCalls();
			throw e;
		}
		// Listeners hear of the call only after the engine hook returned without throwing.
		onOutgoingCall(call);
		return call;
	}

	/**
	 * Takes a call the engine offers. A second call under the same id is refused.
	 */
	public final void scheduleIncomingCall(SipCall sipCall) throws SipCallScheduleException {
		AbstractSipCall call = (AbstractSipCall) sipCall;
		// Refused before any state changes, so a duplicate leaves the known call untouched.
		if (findCall(call.getId()) != null)
			throw new SipCallScheduleException("Call already known: " + call.getId());
		call.incoming = true;
		call.manager = this;
		synchronized (this) {
			calls.add(call);
		}
		// An incoming call becomes active only when nothing else is; otherwise the current call
		// stays active until answer selects the new one.
		if (activeCall == null)
			activeCall = call;
		onIncomingCall(call);
	}

	public final void runOnCall(int callId, SipCallAction action) {
		AbstractSipCall call = findCall(callId);
		// Events for an id that has ended or was never registered are logged and dropped.
		if (call == null) {
			AppLog.warn("SipCallsManager: no call with id " + callId);
			return;
		}
		action.run(call);
	}

	private synchronized AbstractSipCall findCall(int callId) {
		for (AbstractSipCall call : calls)
			if (call.getId() == callId)
				return call;
		return null;
	}

	public final void answer(SipCall call, boolean withVideo) throws SipCallException {
		// The call is selected only after a successful accept; an exception leaves the active call
		// as it was.
		acceptCall(call, withVideo);
		select(call);
	}

	public final void reject(SipCall call) {
		rejectCall(call);
	}

	public final void hangup(SipCall call) throws SipCallException {
		hangupCall(call);
	}

	public final void setHold(SipCall call, boolean hold) throws SipCallException {
		// Holding goes through the subclass hook, while unholding calls the call's own unhold
		// directly.
		if (hold)
			holdCall(call);
		else
			((AbstractSipCall) call).unhold();
	}

	public final void dialDtmf(SipCall call, String digits) throws SipCallException {
		sendDtmf(call, digits);
	}

	public final void enableVideo(SipCall call, boolean withVideo) throws SipCallException {
		switchCallVideo(call, withVideo);
	}

	public final void transfer(SipCall call, SipUri target) throws SipCallException {
		// Listeners are told only after the hook returns without throwing.
		transferCall(call, target);
		for (SipCallsManagerListener listener : listeners)
			listener.onCallTransfer(call, target);
	}

	public final void transferToCall(SipCall call, SipCall target) throws SipCallException {
		attendedTransfer(call, target);
		for (SipCallsManagerListener listener : listeners)
			listener.onCallTransferPair(call, target);
	}

	public final void select(SipCall call) {
		if (activeCall == call)
			return;
		activeCall = call;
		for (SipCallsManagerListener listener : listeners)
			listener.onActiveCallChanged(call);
		notifyCalls();
	}

	/**
	 * Joins every established call into one conference.
	 */
	public final SipConference makeConference() throws SipCallException {
		ArrayList<AbstractSipCall> members = new ArrayList<AbstractSipCall>();
		synchronized (this) {
			// Only calls in ACTIVE join; dialing or ringing calls stay outside.
			for (AbstractSipCall call : calls)
				if (call.getState() == SipCall.STATE_ACTIVE)
					members.add(call);
		}
		// Checked after collecting: fails if a conference already exists or fewer than two calls
		// are active, so one active call plus one ringing call throws.
		if (conference != null || members.size() < 2)
			throw new SipCallException("No calls to join");
		for (AbstractSipCall member : members)
			joinConference(member);
		conference = new SipConference(members);
		activeCall = conference;
		for (SipCallsManagerListener listener : listeners)
			listener.onConferenceStart(conference);
		notifyCalls();
		return conference;
	}

	public final void splitConference(SipConference split) {
		if (split != conference)
			return;
		for (AbstractSipCall member : split.getMembers())
			leaveConference(member);
		conference = null;
		// With the conference cleared, getCalls lists the former members again and the last entry
		// becomes active: calls added as A, B, C give [A, B, C], so C becomes active.
		SipCall[] left = getCalls();
		activeCall = left.length > 0 ? left[left.length - 1] : null;
		for (SipCallsManagerListener listener : listeners)
			listener.onConferenceEnd(split);
		notifyCalls();
	}

	/**
	 * Takes one call out; a conference left with one member ends.
	 */
	public final void removeFromConference(SipCall call) {
		if (conference == null || !conference.contains(call))
			return;
		leaveConference(call);
		conference.remove(call);
		// With fewer than two members left the conference is dissolved, which broadcasts on its
		// own; otherwise the list is broadcast here.
		if (conference.getMemberCount() < 2)
			splitConference(conference);
		else
			notifyCalls();
	}

	/**
	 * A GSM call going off-hook puts the SIP calls on hold.
	 */
	public final void onPhoneStateChanged() {
		// Only phone call state 2 triggers holds; nothing here takes calls off hold again.
		if (getPhoneCallState() != 2)
			return;
		for (SipCall call : getCalls()) {
			if (call.getState() == SipCall.STATE_ACTIVE && !call.isHeld()) {
				try {
					setHold(call, true);
				} catch (SipCallException e) {
					// Logged per call, so one failed hold does not stop the loop from holding the
					// others.
					AppLog.warn("SipCallsManager hold on GSM call failed: " + e);
				}
			}
		}
	}

	protected void onOutgoingCall(SipCall call) {
		for (SipCallsManagerListener listener : listeners)
			listener.onOutgoingCall(call);
		notifyCalls();
	}

	protected void onIncomingCall(SipCall call) {
		for (SipCallsManagerListener listener : listeners)
			listener.onIncomingCall(call);
		notifyCalls();
	}

	/**
	 * No list broadcast here; onCallEvent sends it after onCallState returns.
	 */
	protected void onCallEnded(AbstractSipCall call) {
		for (SipCallsManagerListener listener : listeners)
			listener.onCallEnded(call);
	}

	final void onCallEvent(AbstractSipCall call, int event, int value) {
		switch (event) {
		case AbstractSipCall.EVENT_STATE:
			onCallState(call, value);
			break;
		case AbstractSipCall.EVENT_AUDIO_MEDIA:
			for (SipCallsManagerListener listener : listeners)
				listener.onMediaStateChanged(call, value);
			break;
		case AbstractSipCall.EVENT_VIDEO_MEDIA:
			for (SipCallsManagerListener listener : listeners)
				listener.onCallVideoMediaState(call, value);
			break;
		case AbstractSipCall.EVENT_REMOTE_VIDEO_OFFER:
			for (SipCallsManagerListener listener : listeners)
				listener.onCallRemoteVideoOffer(call);
			break;
		case AbstractSipCall.EVENT_DTMF:
			for (SipCallsManagerListener listener : listeners)
				listener.onCallDtmf(call, call.lastDtmf);
			break;
		}
		// Every call event, of any kind, ends with a full list broadcast, even when an ENDED
		// report was ignored.
		notifyCalls();
	}

	private void onCallState(AbstractSipCall call, int state) {
		switch (state) {
		case SipCall.STATE_RINGING:
			for (SipCallsManagerListener listener : listeners)
				listener.onCallRinging(call);
			break;
		case SipCall.STATE_ACTIVE:
			for (SipCallsManagerListener listener : listeners)
				listener.onCallConfirmed(call);
			break;
		case SipCall.STATE_ENDED:
			synchronized (this) {
				// A second ENDED report for a call already removed does nothing, so onCallEnded
				// fires once per call.
				if (!calls.remove(call))
					return;
			}
			// Runs before a new active call is chosen, so a conference dissolved by this removal
			// has already picked its own.
			removeFromConference(call);
			if (activeCall == call) {
				SipCall[] left = getCalls();
				// The last listed call or conference takes over, or null when none remain.
				activeCall = left.length > 0 ? left[left.length - 1] : null;
			}
			onCallEnded(call);
			break;
		}
	}

	private void notifyCalls() {
		// One snapshot goes to every listener, while activeCall is read again for each listener.
		SipCall[] list = getCalls();
		for (SipCallsManagerListener listener : listeners)
			listener.onCalls(list, activeCall);
	}
}
