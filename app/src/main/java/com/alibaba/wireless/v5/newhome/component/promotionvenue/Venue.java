/*
 * Plain holder of two public strings, each annotated @UIField, with no logic.
 */
package com.alibaba.wireless.v5.newhome.component.promotionvenue;

import com.alibaba.wireless.mvvm.util.UIField;

public class Venue {

    @UIField
    public String jumpUrl;

    @UIField
    public String logoUrl;
}
