/*
 * Computes one horizontal gap in pixels that spreads the width left over by the tab labels and
 * fixed padding across the tabs. The result is stored in a static field that getSpacing returns,
 * so calculate must run first.
 */
package com.alibaba.wireless.home.v10.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.alibaba.wireless.home.v10.tab.V10TabItem2C;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.List;

public class Home2CTabSpacingUtil {

    private static int spacing;

    public static void calculate(List<V10TabItem2C> tabData) {
        int willBeUse = 0;
        for (V10TabItem2C tabItem2C : tabData) {
            // An empty label stops the calculation and keeps the previous spacing, which is 0 if
            // calculate has never completed.
            if (TextUtils.isEmpty(tabItem2C.getTabText())) {
                return;
            }
            Paint mPaint = new Paint();
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, AppUtil.getApplication().getResources().getDisplayMetrics()));
            mPaint.setFakeBoldText(true);
            // Each label is measured at 15dp bold, with 8% headroom, and truncated to int per
            // item.
            willBeUse += (int) (mPaint.measureText(tabItem2C.getTabText()) * 1.08);
        }
        Paint mPaint = new Paint();
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, AppUtil.getApplication().getResources().getDisplayMetrics()));
        mPaint.setFakeBoldText(true);
        // The width of one fixed extra label is added to the total.
        willBeUse += (int) (mPaint.measureText("全部") * 1.08);
        float padding = DensityUtil2.dipToPixel(46.0F);
        float remainPadding = (DensityUtil2.getScreenWidth() - padding - willBeUse);
        float allCount = tabData.isEmpty() ? 4 : tabData.size();
        // For example, a 1080px screen, 138px padding and 600px of text across 4 tabs give 342 / 4
        // = 85.5, which rounds to 86; text wider than the screen gives a negative gap.
        spacing = Math.round(remainPadding / allCount);
    }

    public static int getSpacing() {
        return spacing;
    }

}
