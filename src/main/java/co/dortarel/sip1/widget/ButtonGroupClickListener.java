/*
 * One listener shared by all buttons of a group; it forwards their clicks and long presses to the
 * group.
 */
package co.dortarel.sip1.widget;

import android.view.View;

/* package */
final class ButtonGroupClickListener implements View.OnClickListener, View.OnLongClickListener {
	final ButtonGroupView group;

	ButtonGroupClickListener(ButtonGroupView group) {
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		group.onButtonClick((Button) v);
	}

	/**
	 * A handled long press takes the place of the click, which then does not come: the group
	 * hears it as one.
	 */
	@Override
	public final boolean onLongClick(View v) {
		// By default this is the button's own onLongPress, which is false unless a subclass
		// overrides it, so the click then comes as usual.
		final boolean handled = group.onButtonLongPress((Button) v);
		if (handled)
			group.onButtonClick((Button) v);
		return handled;
	}
}
