/*
 * Holds the ordered banner item list, bound to the UI as finalResult.
 */
package com.alibaba.wireless.home.component.banner.data;

import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

public class DataSource {
    @UIField
    public List<BannerItemPOJO> finalResult;
}
