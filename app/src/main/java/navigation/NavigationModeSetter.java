package navigation;

import android.app.Activity;
import android.graphics.Color;

import com.alibaba.wireless.detail_dx.util.ImmersiveUtil;

/**
 * Sets a detail page's navigation mode: the page is laid out behind a transparent status bar,
 * and a dark page gets light status bar icons, as the first detail page does with its "navMode".
 */
public final class NavigationModeSetter {

    private NavigationModeSetter() {
    }

    public static void setNavMode(Activity activity, boolean dark) {
        ImmersiveUtil.fullScreen(activity, dark, Color.TRANSPARENT);
    }

    /** Same as setNavMode. */
    public static void apply(Activity activity, boolean dark) {
        setNavMode(activity, dark);
    }
}
