/*
 * Holds the list of banner items that the view binds to.
 */
package com.alibaba.wireless.guess.cyberv2.view.banner;

import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

public class DataSource {
    @UIField
    public List<BannerItemPOJO> finalResult;

}
