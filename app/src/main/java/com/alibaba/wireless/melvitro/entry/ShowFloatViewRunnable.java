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
        // dragged it. The slide back is delayed 200 ms to let the snap play first.
        if (!holder.view.floatViewWelt && !holder.moved) {
            holder.floatWindowMove();
            dismissTime = 200;
        }
        // The icon is shown fully opaque and slides back out of its docked offset.
        holder.view.iconImage.setAlpha(1.0f);
        ViewCompat.animate(holder.view.iconImage)
                .translationX(0f).setStartDelay(dismissTime).start();
    }
}
