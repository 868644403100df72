/*
 * Holds one codec's name, configured priority, media type and an enabled flag that CodecManager
 * reads when it pushes priorities to the engine. setEnabled changes only what getPriority reports,
 * never the stored priority: a codec built with priority 5 reports 5, then 0 after
 * setEnabled(false), then 5 again after setEnabled(true).
 */
package com.jalvatra.sip;

/**
 * A codec and its priority; type 0 audio, 1 video. A disabled codec goes to the engine with
 * priority 0.
 */
public final class Codec {
	private final String name;
	private final int priority;
	private final int type;
	private boolean enabled = true;

	public Codec(String name, int priority, int type) {
		this.name = name;
		this.priority = priority;
		this.type = type;
	}

	public final String getName() {
		return name;
	}

	public final int getPriority() {
		return enabled ? priority : 0;
	}

	public final int getType() {
		return type;
	}

	/**
	 * True when the codec may not be enabled on this device; every codec of the list may.
	 */
	public final boolean isForcedOff() {
		return false;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
