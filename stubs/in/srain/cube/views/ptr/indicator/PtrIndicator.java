// Stand-in for the pull-to-refresh library's PtrIndicator (load-more variant): how far the content is pulled,
// and whether the header (pull down) or the footer (pull up) is being pulled.
package in.srain.cube.views.ptr.indicator;

public class PtrIndicator {
    private int currentPos;
    private int headerHeight;
    private int footerHeight;
    private boolean header = true;

    public int getCurrentPosY() {
        return currentPos;
    }

    public float getCurrentPercent() {
        int height = header ? headerHeight : footerHeight;
        return height == 0 ? 0 : currentPos * 1f / height;
    }

    public boolean isHeader() {
        return header;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public void setIsHeader(boolean header) {
        this.header = header;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

    public int getOffsetToRefresh() {
        return header ? headerHeight : footerHeight;
    }
}
