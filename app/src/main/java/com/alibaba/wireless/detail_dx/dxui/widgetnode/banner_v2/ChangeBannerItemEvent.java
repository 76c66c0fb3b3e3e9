/*
 * Holds an offer id and a target banner index, both set by the constructor.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2;

public class ChangeBannerItemEvent {

    public String offerId;
    public int index;


    public ChangeBannerItemEvent(String offerId, int targetIndex) {
        this.offerId = offerId;
        this.index = targetIndex;
    }


}
