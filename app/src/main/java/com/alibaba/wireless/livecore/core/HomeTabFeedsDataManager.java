/*
 * Holds one shared copy of the current feeds JSON and a prefetched next feeds JSON keyed by an id.
 * Both lookups choose between them by comparing that id, and they differ only when the id matches
 * but no next data is stored.
 */
package com.alibaba.wireless.livecore.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class HomeTabFeedsDataManager {
    
    private JSONObject feedsData;
    private JSONObject nextFeedsData;
    private String nextFeedsDataId;
    
    public static HomeTabFeedsDataManager getInstance(){
        return HomeTabFeedsDataManagerHolder.INSTANCE;
    }
    
    public void setFeedsData(JSONObject feedsData) {
        this.feedsData = feedsData;
    }
    
    public JSONObject getFeedsData() {
        return feedsData;
    }

    public void setNextFeedsData(JSONObject nextFeedsData) {
        this.nextFeedsData = nextFeedsData;
    }

    public void setNextFeedsDataId(String nextFeedsDataId) {
        this.nextFeedsDataId = nextFeedsDataId;
    }

    /**
     * With id "x" equal to nextFeedsDataId but nextFeedsData null, this returns feedsData, whereas
     * getFeedsDataById returns null.
     */
    public JSONObject getFeedsDataByIdNotNull(String id){
        if(TextUtils.equals(id, nextFeedsDataId) && nextFeedsData != null){
            return nextFeedsData;
        }else{
            return feedsData;
        }
    }
    
    public JSONObject getFeedsDataById(String id){
        if(TextUtils.equals(id, nextFeedsDataId)){
            return nextFeedsData;
        }else{
            return feedsData;
        }
    }
    
    static class HomeTabFeedsDataManagerHolder{
        public static HomeTabFeedsDataManager INSTANCE = new HomeTabFeedsDataManager();
    }
}
