/*
 * Reacts to bluetooth connection changes. A connect is only logged. A disconnect submits a null
 * action, so the controller replays its last action now that bluetooth is gone.
 */
package com.jalvatra.audio;

import com.jalvatra.audio.bluetooth.BluetoothListenerInterface;
import com.jalvatra.util.AppLog;

final class BluetoothListener implements BluetoothListenerInterface {
	final AudioController controller;

	BluetoothListener(AudioController controller) {
		this.controller = controller;
	}

	@Override
	public void onConnectionChanged(boolean available) {
		if (available) {
			AppLog.info("AudioController handle bluetooth connected");
		}
		else {
			AppLog.warn("AudioController handle bluetooth disconnected");
			controller.submitAction(null);
		}
	}
}
