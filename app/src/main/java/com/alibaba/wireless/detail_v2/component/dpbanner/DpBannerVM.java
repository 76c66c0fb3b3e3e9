/*
 * Carries the banner's title, date and color as bound data, plus its timeline entries.
 */
package com.alibaba.wireless.detail_v2.component.dpbanner;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class DpBannerVM implements ComponentData {

    @UIField
    public String title;

    @UIField
    public String date;

    @UIField
    public String color;

    /**
     * Each element holds one entry's price, time range and text color.
     */
    @UIField
    public List<DpBannerTimelineVM> timelineVMList;

}
