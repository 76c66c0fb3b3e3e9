package com.alibaba.wireless.share.micro.share.marketing.event;

/**
 * Posted by the template editor when the user saves: the edited title, the minimum and maximum
 * suggested prices (the maximum is empty unless the template prices by section) and whether the
 * price is shown.
 */
public class TemplateEditEvent {

    private final String title;

    private final String minPrice;

    private final String maxPrice;

    private final boolean showPrice;

    public TemplateEditEvent(String title, String minPrice, String maxPrice, boolean showPrice) {
        this.title = title;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.showPrice = showPrice;
    }

    /** The edited title. */
    public String getKey() {
        return title;
    }

    /** The minimum suggested price. */
    public String getLabel() {
        return minPrice;
    }

    /** The maximum suggested price, empty unless prices are by section. */
    public String getValue() {
        return maxPrice;
    }

    /** Whether the price is shown on the template. */
    public boolean isEnabled() {
        return showPrice;
    }
}
