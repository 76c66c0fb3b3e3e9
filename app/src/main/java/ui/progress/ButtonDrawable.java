package ui.progress;

import com.alibaba.wireless.launch.home.anim.TabDrawable;
import com.alibaba.wireless.launch.home.widget.ButtonRes;

/**
 * The icon of a home bar button, built from its {@link ButtonRes} (still or frame-animated,
 * normal and selected); the home tab's icon also shows the page's scroll state.
 */
public class ButtonDrawable extends TabDrawable {

    public ButtonDrawable(ButtonRes buttonRes) {
        super(buttonRes);
    }

    /**
     * Moves the icon to a scroll state: {@link #STATE_NEED_REVERSE} (1, scrolled away: the
     * "back to top" frames play forward) or {@link #STATE_NORMAL} (0: they play back).
     */
    public void setState(int state) {
        doReverseAnimation(state);
    }
}
