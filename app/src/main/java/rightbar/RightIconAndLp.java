package rightbar;

import android.view.View;
import android.view.ViewGroup;

/**
 * A custom icon for the player's right bar together with the layout params it is added with.
 */
public final class RightIconAndLp {
    public final View icon;
    public final ViewGroup.LayoutParams layoutParams;

    public RightIconAndLp(View icon, ViewGroup.LayoutParams layoutParams) {
        this.icon = icon;
        this.layoutParams = layoutParams;
    }
}
