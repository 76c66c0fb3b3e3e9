/*
 * Defers a UI action as a Runnable whose integer kind picks the work to run on the stored target.
 */
package com.alibaba.wireless.cbumessage.ability.event;

import app.span3.TagSpan2;


public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only kind 1 does anything; any other kind returns silently.
        switch (this.kind) {
            case 1:
                // Kind 1 requires the target to be a TagSpan2, or the cast throws.
                TagSpan2.ImageListener.Companion.refreshView((TagSpan2) this.target);
                return;
        }
    }
}
