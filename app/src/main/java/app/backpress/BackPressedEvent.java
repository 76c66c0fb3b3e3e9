package app.backpress;

import com.alibaba.wireless.divine_purchase.event.BackPressedListener;

/**
 * Posted on the event bus by a page inside the home activity (the purchase list) to put its
 * back-press listener on top of the home activity's stack (push) or to take it off again, so the
 * back key goes to that page first while it is shown.
 */
public final class BackPressedEvent {
    private final BackPressedListener listener;
    private final boolean push;

    public BackPressedEvent(BackPressedListener listener, boolean push) {
        this.listener = listener;
        this.push = push;
    }

    public BackPressedListener getListener() {
        return listener;
    }

    public boolean isPush() {
        return push;
    }
}
