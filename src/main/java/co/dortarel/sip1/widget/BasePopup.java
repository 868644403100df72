/*
 * Wraps a PopupWindow tied to an anchor view and builds its content lazily: the first
 * showWithOffset calls the subclass's createView, which hands its view to setContent.
 */
package co.dortarel.sip1.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window dropped down from an anchor view. The subclass builds its content in
 * createView, which runs on the first show, after the subclass's own fields are set.
 */
public abstract class BasePopup {
	protected final View anchor;
	private final PopupWindow window;
	private View content;

	public BasePopup(View anchor) {
		this.anchor = anchor;
		// The window takes its context from the anchor, so the anchor must be given at
		// construction.
		this.window = new PopupWindow(anchor.getContext());
	}

	protected abstract void createView();

	protected void setContent(View content) {
		this.content = content;
		window.setContentView(content);
	}

	protected void prepareWindow() {
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The window is fully transparent, so only the content shows.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	}

	public final void setDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	public final void showWithOffset(int xOffset) {
		// createView must call setContent; otherwise content stays null and createView runs again
		// on every show.
		if (content == null)
			createView();
		// The window drops below the anchor, moved right by xOffset pixels, with no vertical
		// shift.
		window.showAsDropDown(anchor, xOffset, 0);
	}

	public final void close() {
		window.dismiss();
	}
}
