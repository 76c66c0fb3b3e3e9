package events;

import android.app.Activity;

/**
 * Posted on the EventBus when a detail page component is to be expanded: the page, its offer,
 * the component's name, and whether to animate.
 */
public class ComponentExpandEvent {
    public final Activity activity;
    public final String offerId;
    public final String componentName;
    public final boolean animated;

    public ComponentExpandEvent(Activity activity, String offerId, String componentName, boolean animated) {
        this.activity = activity;
        this.offerId = offerId;
        this.componentName = componentName;
        this.animated = animated;
    }
}
