/*
 * Plain holder of two public strings, each annotated @UIField, with no logic.
 */
package com.alibaba.wireless.v5.newhome.component.promotionvenue;

import com.alibaba.wireless.mvvm.util.UIField;

public class Header {
    @UIField
    public String bgUrl;

    @UIField
    public String jumpUrl;
}
