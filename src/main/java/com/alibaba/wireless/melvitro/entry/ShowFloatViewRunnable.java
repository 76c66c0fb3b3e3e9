package com.alibaba.wireless.melvitro.entry;

import androidx.core.view.ViewCompat;

public final class ShowFloatViewRunnable implements Runnable {
    public ShowFloatViewRunnable(EntryFloatView.TouchListener holder) {
        this.holder = holder;
    }

    public final EntryFloatView.TouchListener holder;
    @Override
    public final void run() {
        int dismissTime = 0;
        // Snaps to the edge only if the view is not already against one and the user has not
        // dragged it. The fade is delayed 200 ms to let the snap play first.
        if (!EntryFloatView.isFloatViewWelt(holder.view) && !holder.moved) {
            EntryFloatView.TouchListener.postSnap(holder);
            dismissTime = 200;
        }
        // Alpha is reset to 1 before animating, so the fade starts from fully visible.
        EntryFloatView.getIconImage(holder.view).setAlpha(1.0f);
        ViewCompat.animate(EntryFloatView.getIconImage(holder.view))
                .f(0f).c(dismissTime).e();
    }
}
