/*
 * Maps each screen size class to a display name and a menu page shape; getLayoutSpec builds a
 * fresh LayoutSpec from the page size and row width on every call.
 */
package co.dortarel.sip1.dialer.widget;

/**
 * The screen size classes, each with the shape of a calling menu page.
 */
public enum ScreenSize {
	/**
	 * For example SMALL's 4 items at 2 per row make 2 rows a page; LARGE and XLARGE share one
	 * shape.
	 */
	SMALL("small", 4, 2), NORMAL("normal", 6, 3), LARGE("large", 8, 4), XLARGE("xlarge", 8, 4);

	private final String displayName;
	private final int itemsPerPage;
	private final int itemsPerRow;

	private ScreenSize(String displayName, int itemsPerPage, int itemsPerRow) {
		this.displayName = displayName;
		this.itemsPerPage = itemsPerPage;
		this.itemsPerRow = itemsPerRow;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final LayoutSpec getLayoutSpec() {
		return new LayoutSpec(this, itemsPerPage, itemsPerRow);
	}
}
