/*
 * Like OfferCountPOJO but with seven @UIField strings, with priceImg in place of the countStart
 * and countEnd pair. Each also defaults to the empty string.
 */
package com.alibaba.wireless.v5.newhome.component.groupbuy;

import com.alibaba.wireless.mvvm.util.UIField;

public class OfferPricePOJO {
    @UIField
    public String offerImg = "";
    @UIField
    public String offerUrl = "";
    @UIField
    public String priceImg = "";
    @UIField
    public String priceTag = "";
    @UIField
    public String resType = "";
    @UIField
    public String titleDesc = "";
    @UIField
    public String titleImg = "";

}
