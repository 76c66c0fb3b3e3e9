/*
 * Contract supplying marquee item views: create a view, rebind it for a position, and report
 * display and animation times.
 */
package com.alibaba.wireless.home.component.industryinfo.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MarqueeAdapter {
    View onCreateView(LayoutInflater inflater, ViewGroup parent);

    void onUpdateView(View view, int position);

    int getMarqueeTime();

    int getMarqueeAnimationTime();
}
