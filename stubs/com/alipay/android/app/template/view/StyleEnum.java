package com.alipay.android.app.template.view;

// Stand-in for the payment SDK enum com.alipay.android.app.template.view.StyleEnum (not served):
// the style properties a template understands, each with its CSS name and, for per-side or
// per-state properties, its slot (sides: 0 left, 1 top, 2 right, 3 bottom; states: 0 default,
// 1 active, 2 disabled; -1 for a shorthand that sets every slot).

public enum StyleEnum {
    MARGIN("margin", -1), PADDING("padding", -1), BORDER("border", -1), BORDER_WIDTH("border-width", -1),
    MARGIN_BOTTOM("margin-bottom", 3), POSITION_BOTTOM("bottom", 3), PADDING_BOTTOM("padding-bottom", 3), BORDER_BOTTOM("border-bottom", 3),
    MARGIN_LEFT("margin-left", 0), POSITION_LEFT("left", 0), PADDING_LEFT("padding-left", 0), BORDER_LEFT("border-left", 0),
    MARGIN_RIGHT("margin-right", 2), POSITION_RIGHT("right", 2), PADDING_RIGHT("padding-right", 2), BORDER_RIGHT("border-right", 2),
    MARGIN_TOP("margin-top", 1), POSITION_TOP("top", 1), PADDING_TOP("padding-top", 1), BORDER_TOP("border-top", 1),
    FONT_SIZE("font-size", 0), FONT_SIZE_ADJUST("font-size-adjust", 0), FONT_WEIGHT("font-weight", 0),
    DISPLAY("display", 0), VISIBILITY("visibility", 0), POSITION("position", 0),
    BORDER_RADIUS("border-radius", 0), WEBKIT_BORDER_RADIUS("-webkit-border-radius", 0), BORDER_COLOR("border-color", 0),
    COLOR("color", 0), ACTIVE_COLOR("active-color", 1), DISABLED_COLOR("disabled-color", 2),
    BACKGROUND_COLOR("background-color", 0), ACTIVE_BACKGROUND_COLOR("active-background-color", 1),
    DISABLED_BACKGROUND_COLOR("disabled-background-color", 2),
    BACKGROUND("background", 0), BACKGROUND_IMAGE("background-image", 0), ACTIVE_BACKGROUND_IMAGE("active-background-image", 1),
    DISABLED_BACKGROUND_IMAGE("disabled-background-image", 2), CHECKED_BACKGROUND_IMAGE("checked-background-image", 1),
    BACKGROUND_SIZE("background-size", 0),
    WIDTH("width", 0), HEIGHT("height", 0), MAX_WIDTH("max-width", 0), MAX_HEIGHT("max-height", 0), MIN_HEIGHT("min-height", 0),
    LINE_HEIGHT("line-height", 0), OVERFLOW("overflow", 0), OPACITY("opacity", 0), TRANSITION("transition", 0),
    TEXT_ALIGN("text-align", 0), TEXT_DECORATION("text-decoration", 0), TEXT_OVERFLOW("text-overflow", 0), WHITE_SPACE("white-space", 0),
    WEBKIT_BOX_PACK("-webkit-box-pack", 0), WEBKIT_BOX_ALIGN("-webkit-box-align", 0), WEBKIT_BOX_FLEX("-webkit-box-flex", 0),
    WEBKIT_BOX_ORIENT("-webkit-box-orient", 0), WEBKIT_LINE_CLAM("-webkit-line-clamp", 0), WEBKIT_FILTER("-webkit-filter", 0);

    /** The property's CSS name. */
    public final String cssName;
    /** The side or state slot the property writes, -1 for a shorthand. */
    public int index;

    StyleEnum(String cssName, int index) {
        this.cssName = cssName;
        this.index = index;
    }

    /** The property with this CSS name (case ignored), or null when templates do not know it. */
    public static com.alipay.android.app.template.view.StyleEnum valuesOf(java.lang.String p0) {
        if (p0 == null) {
            return null;
        }
        for (StyleEnum style : values()) {
            if (style.cssName.equalsIgnoreCase(p0)) {
                return style;
            }
        }
        return null;
    }
}
