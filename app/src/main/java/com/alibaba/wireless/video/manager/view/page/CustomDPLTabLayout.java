/*
 * Tab layout that keeps its parent's red-dot handling. When mTabRedDot is set, it replaces the
 * parent's private redDotSmall bitmap by reflection with the short-video red dot drawable.
 */
package com.alibaba.wireless.video.manager.view.page;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;

public class CustomDPLTabLayout extends DPLTabLayout {
    public CustomDPLTabLayout(Context context) {
        this(context, null);
    }

    public CustomDPLTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDPLTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void handleRedDot() {
        super.handleRedDot();
        // The swap comes after the super call, so it is the last write to redDotSmall in this
        // method.
        if (mTabRedDot) {
            AliReflect.fieldSet(DPLTabLayout.class, this, "redDotSmall", BitmapFactory.decodeResource(getResources(), R.drawable.live_short_video_reddot));
        }
    }
}
