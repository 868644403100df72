/*
 * Subclasses supply the codec list and the way one codec reaches the engine. initCodecs walks
 * getCodecs in array order and calls applyCodec once per codec.
 */
package com.jalvatra.sip;

/**
 * Pushes the codec priorities to the engine when the SIP manager starts and whenever the codec
 * settings change (initCodecs).
 */
public abstract class CodecManager {
	public abstract Codec[] getCodecs();

	public abstract void applyCodec(Codec codec);

	public void start(SipRegistrationState registrationState) {
		initCodecs();
	}

	public void stop() {
	}

	public void initCodecs() {
		for (Codec codec : getCodecs())
			applyCodec(codec);
	}
}
