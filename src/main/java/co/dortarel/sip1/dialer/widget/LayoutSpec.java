/*
 * Menu grid sizes for one screen size: how many buttons fit on a page and how many in a row.
 */
package co.dortarel.sip1.dialer.widget;

public final class LayoutSpec {
    public int itemsPerPage;
    public int itemsPerRow;
    public final ScreenSize screenSize;

    public LayoutSpec(ScreenSize screenSize, int itemsPerPage, int itemsPerRow){
        this.screenSize = screenSize;
        this.itemsPerPage = itemsPerPage;
        this.itemsPerRow = itemsPerRow;
    }
}
