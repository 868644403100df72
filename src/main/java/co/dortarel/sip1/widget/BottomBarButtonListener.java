/*
 * The contract for what fills a BottomBar; the listed ids must name buttons of this package's
 * Button type.
 */
package co.dortarel.sip1.widget;

/**
 * Supplies a bottom bar's layout and buttons, and handles their clicks.
 */
public interface BottomBarButtonListener {
	int getBottomBarLayout();

	int[] getBottomBarButtonIds();

	/**
	 * Called once the bar's layout is inflated and its buttons are hooked up.
	 */
	void setupBottomBar(BottomBar bar);

	void onButtonClick(Button button);
}
