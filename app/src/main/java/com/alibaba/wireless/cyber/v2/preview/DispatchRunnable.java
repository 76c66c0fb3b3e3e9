package com.alibaba.wireless.cyber.v2.preview;

import android.content.Context;

import com.alibaba.wireless.valdenor.view.BannerAutoScrollTask;

import util.DisplayUtil;

/**
 * Runnable that runs the action selected by {@code type} on its target and argument.
 */
public final class DispatchRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Object arg;

    @Override
    public void run() {
        switch (type) {
            case 1:
                // Scrolls the banner by 166 dp.
                ((BannerAutoScrollTask) target).component.recyclerView.smoothScrollBy(
                        DisplayUtil.dp2px((Context) arg, 166.0f), 0);
                break;
        }
    }

    /**
     * The target and argument types must match the case picked by the id, or run throws
     * ClassCastException.
     */
    public DispatchRunnable(int id, Object target, Object arg) {
        this.type = id;
        this.target = target;
        this.arg = arg;
    }
}
