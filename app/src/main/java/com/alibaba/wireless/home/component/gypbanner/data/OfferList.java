/*
 * One banner card: display fields, ad impression and click URLs, tracking info and an exposure
 * flag.
 */
package com.alibaba.wireless.home.component.gypbanner.data;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferList implements IMTOPDataObject{

    @UIField
    public String advertText;
    @UIField
    public String detailUrl;
    public String expo_data;
    @UIField
    public String finalRank;
    public String impressioneurl;//p4p曝光链接
    @UIField
    public String offerImgUrl;
    public String eurl;//p4p点击链接
    public String spmd;
    public TrackInfoDo trackInfo;

    /**
     * Starts false and is set true by the banner after logging, so each instance is reported at
     * most once.
     */
    protected boolean isExposed = false;






    public TrackInfoDo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfoDo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public boolean isExposed() {
        return isExposed;
    }

    /**
     * Setter sharing the getter's name and told apart by its boolean parameter.
     */
    public void isExposed(boolean isExposed) {
        this.isExposed = isExposed;
    }
}
