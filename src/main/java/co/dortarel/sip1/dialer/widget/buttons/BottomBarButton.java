/*
 * Each press, release, cancel and long-press handler only calls the co.dortarel.sip1.widget.Button
 * version. Making them final stops further subclasses from overriding these handlers.
 */
package co.dortarel.sip1.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;

import co.dortarel.sip1.widget.Button;

public class BottomBarButton extends Button {
	public BottomBarButton( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public BottomBarButton( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}
	
	@Override
	public final void onPress() {
		super.onPress();
	}
	
	@Override
	public final void onRelease() {
		super.onRelease();
	}
	
	@Override
	public final void onCancel() {
		super.onCancel();
	}
	
	@Override
	public final boolean onLongPress() {
		return super.onLongPress();
	}
}
