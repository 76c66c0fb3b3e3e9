package d40;

/**
 * Render state of a tab layout: the selected tab, and the text colours, indicator colour and
 * height to apply. A state built from an index alone selects that tab and leaves the colours and
 * height as the layout has them (text colours 0, indicator colour and height -1).
 */
public final class CalreRexState {
    private final int selectedIndex;
    private final int normalTextColor;
    private final int selectedTextColor;
    private final int indicatorColor;
    private final int tabHeight;

    public CalreRexState(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.normalTextColor = 0;
        this.selectedTextColor = 0;
        this.indicatorColor = -1;
        this.tabHeight = -1;
    }

    public int selectedIndex() {
        return selectedIndex;
    }

    public int normalTextColor() {
        return normalTextColor;
    }

    public int selectedTextColor() {
        return selectedTextColor;
    }

    public int indicatorColor() {
        return indicatorColor;
    }

    public int tabHeight() {
        return tabHeight;
    }
}
