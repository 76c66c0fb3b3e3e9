/*
 * Banner payload; only list is marked @UIField, and BannerComponent reads neither productQuantity
 * nor searchlink.
 */
package com.alibaba.wireless.live.banner;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class HomeBannerPOJO implements ComponentData{
    @UIField
    public List<BannerItemPOJO> list;
    public List productQuantity;
    public List searchlink;
}
