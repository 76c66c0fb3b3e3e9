/*
 * Pairs a LiveHouseModel with a JSONObject of track info as ComponentData; both public fields
 * start null.
 */
package com.alibaba.wireless.detail_v2.component.live2.binding;

import com.alibaba.wireless.detail_v2.netdata.offer.LiveHouseModel;
import com.alibaba.wireless.roc.data.ComponentData;

import org.json.JSONObject;

public class LiveHouseDelegateModel implements ComponentData{

    public LiveHouseModel data;
    public JSONObject trackInfo;
}
