package richtext;

/** A text run drawn in its colour on a rounded box described by a {@link SpanPadding}. */
public final class RoundBackgroundSpan extends BoxSpan {

    public RoundBackgroundSpan(int backgroundColor, SpanPadding box, int textColor) {
        super(backgroundColor, textColor, box.radiusLeftTop, box.radiusRightTop, box.radiusRightBottom,
                box.radiusLeftBottom, box.paddingLeft, box.paddingTop, box.paddingRight, box.paddingBottom);
    }
}
