/*
 * Every method does nothing or returns false, and the stored listener is never called.
 */
package com.jalvatra.audio.bluetooth;

import android.content.Context;

/**
 * STAND-IN for Bluetooth SCO audio, a device that isn't here: no headset is ever found, so
 * isSupported is false and the audio link never comes up.
 */
public final class BluetoothManager {
	private BluetoothListenerInterface listener;

	public BluetoothManager(Context context) {
	}

	public static boolean isSupported() {
		return false;
	}

	public final void initialize() {
	}

	public final void release() {
	}

	public final void setListener(BluetoothListenerInterface listener) {
		this.listener = listener;
	}

	public final boolean isAudioConnected() {
		return false;
	}

	public final void setBluetoothAudio(boolean on) {
	}
}
