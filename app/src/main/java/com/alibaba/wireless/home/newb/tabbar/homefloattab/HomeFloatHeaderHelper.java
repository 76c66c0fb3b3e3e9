/*
 * Holds pixel text sizes for selected and unselected float header titles, converted from dip once
 * at class load.
 */
package com.alibaba.wireless.home.newb.tabbar.homefloattab;

import com.alibaba.wireless.home.utils.DxMeasureUtils;

public class HomeFloatHeaderHelper {

    public static final int SELECTED_TEXT_SIZE = DxMeasureUtils.dipToPixel(16);
    public static final int UN_SELECTED_TEXT_SIZE = DxMeasureUtils.dipToPixel(15);

}
