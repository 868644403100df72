/*
 * Reacts to the result of an activation request sent from the serial input screen. It schedules
 * the submit button to be restored and shows a toast chosen by the result status.
 */
package co.dortarel.sip1;

import android.widget.Toast;

import co.dortarel.sip1.activation.ActivationCallback;
import co.dortarel.sip1.result.ActivationResult;

/* package */
final class ActivationResultCallback implements ActivationCallback {
	/* package */
	ActivationResultCallback(SerialInput serialInput) {
		this.serialInput = serialInput;
	}

	final SerialInput serialInput;

	@Override
	public final void onResult(boolean success, ActivationResult result) {
		// Message 1 reaches the screen's SerialInputHandler after 500 ms and re-enables the submit
		// button, whatever the status.
		serialInput.handler.sendEmptyMessageDelayed(1, 500);

		switch (result.getStatus()) {
			case OK:
			case AUTH_FAIL: {
				SerialInput.increaseActivationTryCount();
				Toast.makeText(serialInput, R.string.toast_serial_incorrect, Toast.LENGTH_SHORT).show();

				// after 5 incorrect activation code attempts activation procedure should be locked for 15 minutes
				break;
			}
			// A FAIL status shows a server error and does not add to the try count.
			case FAIL: {
				Toast.makeText(serialInput, R.string.regstate_server_error, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
