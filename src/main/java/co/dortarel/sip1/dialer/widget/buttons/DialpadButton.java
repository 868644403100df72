/*
 * A dialpad key that cycles through a sequence of strings while held. onPress appends the first
 * entry. If there are more entries, ToneHandler removes the last character every 600 ms and
 * appends the next entry, wrapping round, and plays the key sound, until release or cancel removes
 * the pending message. The SoundPool is one static field shared by every instance.
 */
package co.dortarel.sip1.dialer.widget.buttons;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;

public class DialpadButton extends TextEditButton {
	private static SoundPool soundPool;
	private Handler handler;
	String[] sequence;
	
	public DialpadButton( Context context, AttributeSet attrs ) {
		super( context, attrs );

		handler = new ToneHandler( this );
	}
	
	public DialpadButton( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		
		handler = new ToneHandler( this );
	}
	
	// Lets the handler reach the inherited sound method from this package.
	final void playKeySound() {
		playSound();
	}
	
	final void scheduleNext() {
		// Message code 1 is the only one ToneHandler acts on, and the one that release and cancel
		// remove.
		handler.sendEmptyMessageDelayed( 1, 600L );
	}
	
	int index;

	public final void setSequence( String[] sequence ) {
		this.sequence = sequence;
	}
	
	@Override
	public final void onPress() {
		super.onPress();
		
		index = 0;
		// setSequence must have been called first; a null or empty sequence fails here.
		appendText( sequence[index] );
		
		if( sequence.length > 1 ) {
			scheduleNext();
		}
	}
	
	@Override
	public final void onRelease() {
		super.onRelease();
		handler.removeMessages( 1 );
	}
	
	@Override
	public final void onCancel() {
		super.onCancel();
		handler.removeMessages( 1 );
	}
	
	@Override
	public final boolean onLongPress() {
		return super.onLongPress();
	}
	
	@Override
	public final SoundPool getSoundPool() {
		return soundPool;
	}
	
	public static void setSoundPool( SoundPool soundPool ) {
		DialpadButton.soundPool = soundPool;
	}
}
