/*
 * Data class returned by PromotionNewbieComponent's getTransferClass: one @POJOListField list of
 * Banner entries.
 */
package com.alibaba.wireless.v5.newhome.component.promotionnewbie;

import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.v5.roc.data.ComponentData;

import java.util.List;

public class PromotionNewbieData implements ComponentData {

    @POJOListField
    public List<Banner> bannerList;
}
