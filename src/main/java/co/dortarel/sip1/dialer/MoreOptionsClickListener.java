/*
 * Opens the options popup from the more button.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

/**  Opens more options. */
final class MoreOptionsClickListener implements View.OnClickListener {
	final ActiveCallView owner;

	MoreOptionsClickListener(ActiveCallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// A popup is created only when none is open, so repeated taps don't stack popups;
		// OptionsDismissListener clears the field to allow the next one.
		if (owner.optionsPopup == null) {
			owner.optionsPopup = new ActiveCallOptionsPopup(owner, owner.moreButton);
			owner.optionsPopup.setDismissListener(new OptionsDismissListener(this));

			owner.moreButton.getMeasuredWidth();
			// The offset is minus half the more button's measured height; example: a 96 px button
			// gives -48.
			final int xoffset = -owner.moreButton.getMeasuredHeight() / 2;
			owner.optionsPopup.showWithOffset(xoffset);
		}
	}
}
