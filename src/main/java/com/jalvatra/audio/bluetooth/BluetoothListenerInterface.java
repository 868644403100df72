package com.jalvatra.audio.bluetooth;

/**
 * Hears the Bluetooth headset's audio link come and go.
 */
public interface BluetoothListenerInterface {
	void onConnectionChanged(boolean connected);
}
