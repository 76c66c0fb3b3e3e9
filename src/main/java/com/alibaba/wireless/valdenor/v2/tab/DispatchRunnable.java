/*
 * Runnable that makes one deferred index call: kind 0 passes target and index to
 * MemberTabLayout.selectTabAt, and any other kind passes them to
 * DXEventHandlerFeature.advanceIndex.
 */
package com.alibaba.wireless.valdenor.v2.tab;

import com.alibaba.wireless.newdetailv3.feature.DXEventHandlerFeature;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;

    /**
     * Argument order differs from field order: index, kind, target. For example, new
     * DispatchRunnable(2, 0, layout) later calls selectTabAt(layout, 2).
     */
    public DispatchRunnable(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.index = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        int i2 = this.index;
        Object obj = this.target;
        // A target of the wrong type for its kind throws ClassCastException when run.
        switch (i) {
            case 0:
                MemberTabLayout.selectTabAt((MemberTabLayout) obj, i2);
                return;
            default:
                DXEventHandlerFeature.advanceIndex((DXEventHandlerFeature) obj, i2);
                return;
        }
    }
}
