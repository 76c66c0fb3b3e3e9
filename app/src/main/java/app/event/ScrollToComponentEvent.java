package app.event;

import android.app.Activity;

/**
 * Asks a detail page to scroll its list to the named component. The bus is shared by every open
 * detail page, so the event names the page by its offer key and activity. smoothScroll tells
 * whether the list scrolls there smoothly or jumps.
 */
public final class ScrollToComponentEvent {
    public final String offerKey;
    public final Activity activity;
    public final String componentName;
    public final boolean smoothScroll;

    public ScrollToComponentEvent(String offerKey, Activity activity, String componentName, boolean smoothScroll) {
        this.offerKey = offerKey;
        this.activity = activity;
        this.componentName = componentName;
        this.smoothScroll = smoothScroll;
    }
}
