/*
 * Stops the pager from turning pages while a drag on page index 2 belongs to its content. For
 * ACTION_MOVE events on that page it returns false when the static horizontal full-screen flag in
 * Tab2EventHelpHandler is set, or when the touch lies strictly inside one of its registered
 * horizontal areas. All other events use the normal ViewPager rules.
 */
package com.alibaba.wireless.live.business.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.live.AreaData;
import com.alibaba.wireless.live.Tab2EventHelpHandler;

public class Tab2ViewPager extends ViewPager {

    public Tab2ViewPager(Context context) {
        super(context);
    }

    public Tab2ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // On the third page, moves in full screen or inside a registered horizontal area are left to the child.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN still reaches super, so the pager keeps tracking the gesture and can page
        // when a later move falls outside every area.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && getCurrentItem() == 2) {

            if (Tab2EventHelpHandler.fullScreenH) {
                return false;
            }
            if (Tab2EventHelpHandler.listHorizontal != null && Tab2EventHelpHandler.listHorizontal.size() > 0) {
                for (AreaData data : Tab2EventHelpHandler.listHorizontal) {
                    if (data.y1 < ev.getY() && ev.getY() < data.y2 && data.x1 < ev.getX() && ev.getX() < data.x2 ) {
                        return false;
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
