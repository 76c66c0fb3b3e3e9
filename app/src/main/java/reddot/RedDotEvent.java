package reddot;

import android.view.View;

/**
 * Posted to tell where the messages red dot (unread mark) is now shown: the dot's view, or null
 * when no page shows it.
 */
public class RedDotEvent {
    private final View redDot;

    public RedDotEvent(View redDot) {
        this.redDot = redDot;
    }

    public View getRedDot() {
        return redDot;
    }
}
