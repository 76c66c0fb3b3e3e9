/*
 * Contract through which callers read a pull-to-zoom widget's views and zoom state.
 */
package com.alibaba.wireless.widget.pullzoom;

import android.view.View;

public interface IPullToZoom<T extends View> {
    public View getHeaderView() ;
    public View getZoomView() ;
    public boolean isParallax();
    /**
     * Typed as T so callers get the concrete View subclass without casting.
     */
    public T getPullRootView() ;
    public boolean isZooming();
}
