/*
 * Base for buttons that edit a TextView given through setTextView: append text, drop the last
 * character, or clear it. The reference is released on detach, so setTextView must be called again
 * before any edit after re-attaching.
 */
package co.dortarel.sip1.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.dortarel.sip1.widget.Button;

public class TextEditButton extends Button {
	private TextView textView;

	public TextEditButton( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}
	
	public TextEditButton( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}
	
	public final void setTextView( TextView textView ) {
		this.textView = textView;
	}
	
	public final void appendText( String text ) {
		textView.append( text );
	}
	
	public final void deleteLastChar() {
		String text = textView.getText().toString();
		
		// Empty text is left untouched, so backspace on an empty field does nothing.
		if( text.length() == 0 )
			return;
		
		text = text.substring( 0, text.length() - 1 );
		// Removing the only character sets the text to null, the same call clearText makes.
		if( text.length() <= 0 ) {
			textView.setText( null );
			return;
		}
		
		textView.setText( text );
	}
	
	public final void clearText() {
		textView.setText( null );
	}
	
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		textView = null;
	}
}
