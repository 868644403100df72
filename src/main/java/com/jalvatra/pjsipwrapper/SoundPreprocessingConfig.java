/*
 * Three switches fixed at construction with no setters, so changing any of them needs a new
 * instance.
 */
package com.jalvatra.pjsipwrapper;

/**
 * Which of the engine's sound preprocessors run: noise suppression, gain control, echo
 * cancellation.
 */
public final class SoundPreprocessingConfig {
	private final boolean noiseSuppression;
	private final boolean gainControl;
	private final boolean echoCancellation;

	public SoundPreprocessingConfig(boolean noiseSuppression, boolean gainControl, boolean echoCancellation) {
		this.noiseSuppression = noiseSuppression;
		this.gainControl = gainControl;
		this.echoCancellation = echoCancellation;
	}

	public final boolean getNoiseSuppression() {
		return noiseSuppression;
	}

	public final boolean getGainControl() {
		return gainControl;
	}

	public final boolean getEchoCancellation() {
		return echoCancellation;
	}

	@Override
	public final String toString() {
		// A short form for logs: true, false, true gives "ns=true agc=false aec=true".
		return "ns=" + noiseSuppression + " agc=" + gainControl + " aec=" + echoCancellation;
	}
}
