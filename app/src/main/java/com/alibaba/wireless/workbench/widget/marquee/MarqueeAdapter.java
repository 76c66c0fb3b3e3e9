/*
 * Contract that a MarqueeTimerContainer uses to create row views, fill them by index and read
 * timing overrides.
 */
package com.alibaba.wireless.workbench.widget.marquee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MarqueeAdapter {
    public View onCreateView(LayoutInflater inflater, ViewGroup container);
    public void onUpdateView(View view, int pos);
    public int getMarqueeTime();
    public int getMarqueeAnimationTime();
}
