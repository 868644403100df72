/*
 * Handles message 1, posted half a second after an activation result, by re-enabling the submit
 * button and restoring its label; other message codes are ignored.
 */
package co.dortarel.sip1;

import android.os.Handler;
import android.os.Message;

/* package */
final class SerialInputHandler extends Handler {
	/* package */
	SerialInputHandler(SerialInput serialInput) {
		this.serialInput = serialInput;
	}

	final SerialInput serialInput;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				serialInput.submitButton.setEnabled(true);
				serialInput.submitButton.setText(R.string.serial_input_button);
				break;
			}
		}
	}
}
