/*
 * Styles the shared DPL tab layout for the live list. Every constructor runs init, which turns red
 * dots on, uses bold 19dp titles and loads the small and big red-dot bitmaps. It also sets grey
 * and dark text colors with a 25dp purple indicator.
 */
package com.alibaba.wireless.live.business.list.tab;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.util.DisplayUtil;

public class LiveListTabLayout extends DPLTabLayout {

    public LiveListTabLayout(Context context) {
        super(context);
        init();
    }

    public LiveListTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveListTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LiveListTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer container) {
        super(context, attrs, defStyleAttr, container);
        init();
    }

   private void init() {
       mTabRedDot = true;
       // Called once from init, right after red dots are switched on and before the text and
       // bitmap settings are applied.
       handleRedDot();
       mTabTextSize = DisplayUtil.dipToPixel(19);
       mTabTextIsBold = true;
       redDotSmall = BitmapFactory.decodeResource(getResources(), R.mipmap.list_tab_red_dot_small);
       redDotBig = BitmapFactory.decodeResource(getResources(), R.mipmap.list_tab_red_dot_big);
       setTabTextColors(Color.parseColor("#999999"), Color.parseColor("#333333"));
       setSelectedTabIndicatorColor(Color.parseColor("#6236FF"));
       setTabIndicatorWidth(DisplayUtil.dipToPixel(25));
   }

    /**
     * These setters only replace the stored field; nothing here triggers a relayout or redraw.
     */
    public void setTabTextSize(int tabTextSize) {
       mTabTextSize = tabTextSize;
    }

    public void setTabTextBold(boolean tabTextIsBold) {
       mTabTextIsBold = tabTextIsBold;
    }

    @Override
    public void handleRedDot() {
        super.handleRedDot();
        // After the base setup, the count text is made 8dp and white. The dot is then shifted:
        // setRedDotOffY(4) runs first, and offY is lowered by 4 after it.
        mIndexPaint.setTextSize(DisplayUtil.dipToPixel(8));
        mIndexPaint.setColor(Color.parseColor("#ffffff"));
        setRedDotOffY(4);
        offY -= 4;
    }

}
