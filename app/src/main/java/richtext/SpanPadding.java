package richtext;

/**
 * The box drawn behind a text run: its four corner radii (left-top, right-top, right-bottom,
 * left-bottom, in pixels) and the padding between box and text, set in a chain.
 */
public final class SpanPadding {
    public final int radiusLeftTop;
    public final int radiusRightTop;
    public final int radiusRightBottom;
    public final int radiusLeftBottom;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    private SpanPadding(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        this.radiusLeftTop = leftTop;
        this.radiusRightTop = rightTop;
        this.radiusRightBottom = rightBottom;
        this.radiusLeftBottom = leftBottom;
    }

    public static SpanPadding ofCorners(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        return new SpanPadding(leftTop, rightTop, rightBottom, leftBottom);
    }

    public SpanPadding paddingLeft(int px) {
        paddingLeft = px;
        return this;
    }

    public SpanPadding paddingTop(int px) {
        paddingTop = px;
        return this;
    }

    public SpanPadding paddingRight(int px) {
        paddingRight = px;
        return this;
    }

    public SpanPadding paddingBottom(int px) {
        paddingBottom = px;
        return this;
    }
}
