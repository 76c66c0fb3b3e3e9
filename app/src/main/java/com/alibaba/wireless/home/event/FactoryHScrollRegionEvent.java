/*
 * Message that carries a list of RectF regions. The reference is final but the list is stored as
 * passed, not copied.
 */
package com.alibaba.wireless.home.event;

import android.graphics.RectF;

import java.util.List;

/**
 * 横向滚动的那几个功能区
 */
public class FactoryHScrollRegionEvent {
    public final List<RectF> regions;

    public FactoryHScrollRegionEvent(List<RectF> regions) {
        this.regions = regions;
    }
}
