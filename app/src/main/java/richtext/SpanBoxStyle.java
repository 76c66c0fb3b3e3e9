package richtext;

/**
 * The box drawn behind a text run: its four corner radii (left-top, right-top, right-bottom,
 * left-bottom, in pixels) and the padding between box and text, set in a chain.
 */
public final class SpanBoxStyle {
    public final int radiusLeftTop;
    public final int radiusRightTop;
    public final int radiusRightBottom;
    public final int radiusLeftBottom;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    private SpanBoxStyle(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        this.radiusLeftTop = leftTop;
        this.radiusRightTop = rightTop;
        this.radiusRightBottom = rightBottom;
        this.radiusLeftBottom = leftBottom;
    }

    public static SpanBoxStyle create(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        return new SpanBoxStyle(leftTop, rightTop, rightBottom, leftBottom);
    }

    public SpanBoxStyle paddingLeft(int px) {
        paddingLeft = px;
        return this;
    }

    public SpanBoxStyle paddingTop(int px) {
        paddingTop = px;
        return this;
    }

    public SpanBoxStyle paddingRight(int px) {
        paddingRight = px;
        return this;
    }

    public SpanBoxStyle paddingBottom(int px) {
        paddingBottom = px;
        return this;
    }
}
