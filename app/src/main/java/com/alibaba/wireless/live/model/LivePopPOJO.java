/*
 * Holds the display values for the live pop-up, filled by LivePopDomainModel.
 */
package com.alibaba.wireless.live.model;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class LivePopPOJO {
    @UIField
    public String offerTitle;
    @UIField
    public String bgImgUrl;
    @UIField
    public String offerImageCornerText;
    @UIField
    public String offerImageUrl;
    @UIField
    public String couponPrice;
    @UIField
    public String price;
    @UIField
    public int couponVisible;
    @UIField
    public String liveIcon;
    public OBField<Integer> playVisible = new OBField<>();
    public String linkUrl;

}
