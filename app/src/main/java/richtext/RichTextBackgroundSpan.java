package richtext;

/** A text run drawn in its colour on a rounded box described by a {@link SpanBoxStyle}. */
public final class RichTextBackgroundSpan extends BoxSpan {

    public RichTextBackgroundSpan(int backgroundColor, SpanBoxStyle box, int textColor) {
        super(backgroundColor, textColor, box.radiusLeftTop, box.radiusRightTop, box.radiusRightBottom,
                box.radiusLeftBottom, box.paddingLeft, box.paddingTop, box.paddingRight, box.paddingBottom);
    }
}
