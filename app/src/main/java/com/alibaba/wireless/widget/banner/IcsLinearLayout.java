package com.alibaba.wireless.widget.banner;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row that holds a tab bar's tabs. It is styled from the theme attribute it is made with
 * (the tab page indicator style), so dividers and padding that style declares apply through
 * LinearLayout's own divider support.
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
    }
}
