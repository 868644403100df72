/*
 * A Button with white text and a transparent background, applied after each constructor, that
 * carries an integer call index. Two items are equal exactly when both are CallingMenuItems
 * holding the same index.
 */
package co.dortarel.sip1.dialer.widget.buttons;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import co.dortarel.sip1.widget.Button;

public class CallingMenuItem extends Button {
	/**
	 * Stays 0 until setCallIndex is called.
	 */
	private int callIndex;

	public CallingMenuItem( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		
		applyStyle();
	}
	
	public CallingMenuItem( Context context, AttributeSet attrs ) {
		super( context, attrs );
		applyStyle();
	}
	
	public CallingMenuItem( Context context ) {
		super( context );
		applyStyle();
	}
	
	private void applyStyle() {
		setTextColor( Color.WHITE );
		setBackgroundColor( Color.TRANSPARENT );
	}
	
	public final int getCallIndex() {
		return callIndex;
	}
	
	public final void setCallIndex( int callIndex ) {
		this.callIndex = callIndex;
	}
	
	public boolean equals( Object o ) {
		return o instanceof CallingMenuItem && callIndex == ((CallingMenuItem)o).callIndex;
	}
}
