/*
 * Release deletes the last character of the bound TextView, and a long press clears all of its
 * text and returns true to mark the event handled. Press and cancel do nothing beyond the
 * TextEditButton behaviour.
 */
package co.dortarel.sip1.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;

public class BackspaceButton extends TextEditButton {
	public BackspaceButton( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}
	
	public BackspaceButton( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}
	
	@Override
	public final void onPress() {
		super.onPress();
	}
	
	@Override
	public final void onRelease() {
		super.onRelease();
		deleteLastChar();
	}
	
	@Override
	public final void onCancel() {
		super.onCancel();
	}
	
	@Override
	public final boolean onLongPress() {
		super.onLongPress();
		clearText();
		return true;
	}
}
