/*
 * Routes a click on the activation submit button to SerialInput.submitActivation for the screen it
 * was built with.
 */
package co.dortarel.sip1;

import android.view.View;

/* package */
final class SerialInputClickListener implements View.OnClickListener {
	/* package */
	SerialInputClickListener(SerialInput serialInput) {
		this.serialInput = serialInput;
	}

	final SerialInput serialInput;

	@Override
	public final void onClick(View v) {
		SerialInput.submitActivation(serialInput);
	}
}
