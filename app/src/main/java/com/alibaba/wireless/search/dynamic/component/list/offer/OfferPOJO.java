/*
 * Holds one search-result offer as a plain data object that the component framework accepts
 * through ComponentData. No field is set or checked here, so each reference field stays null until
 * assigned.
 */
package com.alibaba.wireless.search.dynamic.component.list.offer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;

public class OfferPOJO implements ComponentData {
    public String bizType;
    public boolean businessInspection;
    public String companyName;
    public List<BSRDetailPOJO> detailPOJOs;
    public boolean enableSameDesign;
    public boolean enableSimilarDesign;
    public boolean factoryInspection;
    /**
     * Kept as raw JSON, so its keys are not fixed by this class.
     */
    public JSONObject grid;
    public String linkUrl;
    public JSONObject list;
    public String loginId;
    public String offerId;
    public String offerPicUrl;
    /**
     * Held as text, separate from the JSON in priceInfo.
     */
    public String price;
    public JSONObject priceInfo;
    public String sessionId;
    public String title;
    public TrackInfoDo trackInfo;
    public String mellerelUrl;
}
