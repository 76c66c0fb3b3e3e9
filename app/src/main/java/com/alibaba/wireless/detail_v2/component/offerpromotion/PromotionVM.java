/*
 * Root view model of the promotion component, holding its rows in display order.
 */
package com.alibaba.wireless.detail_v2.component.offerpromotion;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class PromotionVM implements ComponentData{

    @UIField
    public List<PromotionItemVM> promotionList;

}
