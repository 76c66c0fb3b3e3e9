/*
 * Holds one banner entry's data in public fields, as an object implementing the MTOP data-object
 * interface.
 */
package com.alibaba.wireless.live.business.list.model;

import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveBannerItem implements IMTOPDataObject {
    @UIField
    public String bannerUrl;
    @UIField
    public String jumpUrl;
    /**
     * Unlike bannerUrl and jumpUrl, these two fields carry no UIField annotation.
     */
    public String expo_data;
    public String spmd;
}
