package app.gesture;

import com.alibaba.wireless.actwindow.view.sheet.ScrollAdapterLayout;

/**
 * Helper class for scroll event.
 */
public final class ScrollEventHelper {

    /**
     * @return always -1
     */
    public static int resolveScrollDirection(ScrollAdapterLayout.IInnerEventListener innerEventListener, float rawX, float rawY) {
        // Ignores all arguments.
        return -1;
    }
}
