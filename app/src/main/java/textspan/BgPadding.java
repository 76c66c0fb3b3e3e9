package textspan;

/** Padding (in pixels) between a text run and the background drawn behind it. */
public final class BgPadding {
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    private BgPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public static BgPadding create(int left, int top, int right, int bottom) {
        return new BgPadding(left, top, right, bottom);
    }
}
