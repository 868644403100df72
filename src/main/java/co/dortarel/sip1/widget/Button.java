package co.dortarel.sip1.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's button, used in its layouts.
 */
public class Button extends android.widget.Button {
	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
