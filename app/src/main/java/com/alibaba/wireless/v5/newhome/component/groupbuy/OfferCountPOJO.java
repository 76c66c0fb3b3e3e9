/*
 * Holds eight @UIField string fields for one entry. Each starts as the empty string, so an unset
 * field reads as empty rather than null.
 */
package com.alibaba.wireless.v5.newhome.component.groupbuy;

import com.alibaba.wireless.mvvm.util.UIField;

public class OfferCountPOJO {
    @UIField
    public String countStart = "";
    @UIField
    public String countEnd = "";
    @UIField
    public String offerImg = "";
    @UIField
    public String offerUrl = "";
    @UIField
    public String priceTag = "";
    @UIField
    public String resType = "";
    @UIField
    public String titleDesc = "";
    @UIField
    public String titleImg = "";

}
