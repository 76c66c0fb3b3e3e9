/*
 * Plain holder of two public strings, each annotated @UIField, with no logic.
 */
package com.alibaba.wireless.v5.newhome.component.promotionnewbie;

import com.alibaba.wireless.mvvm.util.UIField;

public class Banner {

    @UIField
    public String bannerPic;

    @UIField
    public String jumpUrl;
}
