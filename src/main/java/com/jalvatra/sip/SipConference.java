/*
 * Holds its members in a list and passes each call-level operation to them one by one, while
 * accept and transfer always throw. Its own id is 0, its remote address is the first member's, and
 * its state is set to active once, at construction. The fan-out loops iterate over the array copy
 * from getMembers, so remove running during a loop does not disturb the iteration.
 */
package com.jalvatra.sip;

import java.util.ArrayList;

/**
 * Calls joined in the engine's conference bridge. It stands in the calls list for its members;
 * hold, DTMF and hang-up go to every member.
 */
public final class SipConference extends AbstractSipCall {
	private final ArrayList<AbstractSipCall> members = new ArrayList<AbstractSipCall>();

	SipConference(ArrayList<AbstractSipCall> calls) {
		super(0);
		members.addAll(calls);
		// The calls list must not be empty, because get(0) throws on an empty list.
		setRemoteUri(calls.get(0).getRemoteUri());
		setState(STATE_ACTIVE);
	}

	public final int getMemberCount() {
		return members.size();
	}

	public final SipCall getMember(int index) {
		return members.get(index);
	}

	final boolean contains(SipCall call) {
		return members.contains(call);
	}

	final void remove(SipCall call) {
		members.remove(call);
	}

	final AbstractSipCall[] getMembers() {
		return members.toArray(new AbstractSipCall[members.size()]);
	}

	@Override
	public final boolean isConference() {
		return true;
	}

	@Override
	public final boolean isMuted() {
		// Mute is read from the first member only, and an empty conference reports not muted.
		return !members.isEmpty() && members.get(0).isMuted();
	}

	@Override
	public final void toggleMute() {
		for (AbstractSipCall member : getMembers())
			member.toggleMute();
	}

	@Override
	public final void accept(boolean withVideo) throws SipCallException {
		throw new SipCallException("A conference is not answered");
	}

	@Override
	public final void hangup() throws SipCallException {
		// A member that throws ends the loop, so later members are not reached; the same holds for
		// hold, unhold and sendDtmf.
		for (AbstractSipCall member : getMembers())
			member.hangup();
	}

	@Override
	public final void transfer(SipUri target) throws SipCallException {
		throw new SipCallException("A conference is not transferred");
	}

	@Override
	public final void hold() throws SipCallException {
		for (AbstractSipCall member : getMembers())
			member.hold();
	}

	@Override
	public final void unhold() throws SipCallException {
		for (AbstractSipCall member : getMembers())
			member.unhold();
	}

	@Override
	public final void sendDtmf(String digits) throws SipCallException {
		for (AbstractSipCall member : getMembers())
			member.sendDtmf(digits);
	}
}
