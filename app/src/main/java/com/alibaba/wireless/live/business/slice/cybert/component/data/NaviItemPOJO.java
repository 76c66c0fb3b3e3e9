/*
 * Plain data holder for one navigation entry: string fields for display and linking, a tracking
 * object, and a marker for MTOP data.
 */
package com.alibaba.wireless.live.business.slice.cybert.component.data;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NaviItemPOJO implements IMTOPDataObject {

    public TrackInfoDo trackInfo;

    public String title;
    public String bizType;
    public String subType;
    public String coverImg;
    public String videoNum;
    public String link;
    public String tag;
    public String tagBgColor;
    public String location;
    public String playUrl;
    public String type;
    /**
     * The exposed flag starts false, and nothing in this class sets it.
     */
    public boolean exposed;
}
