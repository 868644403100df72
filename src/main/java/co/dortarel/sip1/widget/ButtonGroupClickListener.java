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

	@Override
	public final boolean onLongClick(View v) {
		return group.onButtonLongPress((Button) v);
	}
}
