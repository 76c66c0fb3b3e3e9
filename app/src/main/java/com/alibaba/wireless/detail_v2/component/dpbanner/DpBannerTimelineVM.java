/*
 * Holds one banner timeline entry: a price, start and end times, and a text color, each bound to
 * the UI.
 */
package com.alibaba.wireless.detail_v2.component.dpbanner;

import com.alibaba.wireless.mvvm.util.UIField;

public class DpBannerTimelineVM{

    @UIField
    public String price;

    @UIField
    public String startTime;

    @UIField
    public String endTime;

    @UIField
    public String textColor;

}
