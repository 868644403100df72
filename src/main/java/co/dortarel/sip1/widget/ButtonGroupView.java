/*
 * The base for a fixed set of buttons: the subclass names a layout and the button ids in it, and
 * each click reaches it through onButtonClick.
 */
package co.dortarel.sip1.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A group of buttons from its own layout: inflated into itself in the constructor, with each
 * button's clicks and long presses handed to the group.
 */
public abstract class ButtonGroupView extends LinearLayout {
	public ButtonGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getLayoutId and getButtonIds run here, in the base constructor, before the subclass's
		// fields are set, so they must not read those fields.
		LayoutInflater.from(context).inflate(getLayoutId(), this);
		final ButtonGroupClickListener listener = new ButtonGroupClickListener(this);
		for (int id : getButtonIds()) {
			// Each id must name a Button in the inflated layout; a missing id gives null here.
			final Button button = getButton(id);
			button.setOnClickListener(listener);
			button.setOnLongClickListener(listener);
		}
	}

	protected abstract int getLayoutId();

	protected abstract int[] getButtonIds();

	protected void onButtonClick(Button button) {
	}

	/**
	 * The button's own long press decides whether the press is handled.
	 */
	protected boolean onButtonLongPress(Button button) {
		return button.onLongPress();
	}

	protected final Button getButton(int id) {
		return (Button) findViewById(id);
	}

	/**
	 * Lets go of any key still held; the group stays usable.
	 */
	public final void release() {
		for (int id : getButtonIds()) {
			// Calls each button's onCancel, the same hook a touch cancel calls.
			getButton(id).onCancel();
		}
	}
}
