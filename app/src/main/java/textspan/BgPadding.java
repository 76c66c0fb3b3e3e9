package textspan;

/**
 * Corner radii (in pixels) of the background drawn behind a text run, and the padding between the
 * text and that background. The radii are fixed at creation; the paddings are set afterwards
 * (RoundedTagSpan fills those left at zero from the largest radius).
 */
public final class BgPadding {
    public final int topLeftRadius;
    public final int topRightRadius;
    public final int bottomLeftRadius;
    public final int bottomRightRadius;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    private BgPadding(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    public static BgPadding create(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        return new BgPadding(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }
}
