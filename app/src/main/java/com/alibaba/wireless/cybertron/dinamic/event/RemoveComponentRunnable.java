/*
 * Runnable that calls removeSelf on the component given at construction;
 * DXCBURemoveComponentEventHandler posts it to delay a removal.
 */
package com.alibaba.wireless.cybertron.dinamic.event;

import com.alibaba.wireless.roc.component.RocUIComponent;

public final class RemoveComponentRunnable implements Runnable {
    @Override
    public final void run() {
        component.removeSelf();
    }

    public RemoveComponentRunnable(RocUIComponent component) {
        this.component = component;
    }

    public final RocUIComponent component;
}
