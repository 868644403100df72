/*
 * On message 1 it advances the held DialpadButton: removes one character, moves index forward with
 * wrap-around, appends that entry, plays the sound and reschedules. With three entries, index 2
 * wraps to 0.
 */
package co.dortarel.sip1.dialer.widget.buttons;

import android.os.Handler;
import android.os.Message;

final class ToneHandler extends Handler {
	final DialpadButton button;

	ToneHandler( DialpadButton button ) {
		this.button = button;
	}
	
	public final void handleMessage( Message msg ) {
		if( msg.what == 1 ) {
			button.deleteLastChar();
			
			button.index++;
			if( button.index >= button.sequence.length )
				button.index = 0;
			button.appendText( button.sequence[button.index] );
			
			button.playKeySound();
			button.scheduleNext();
		}
	}
}
