/*
 * Feeds the preview page's Dinamic components from the data held by the hosting
 * PrivatePreViewActivity instead of from network requests. The constructor reads the page's spmc
 * URL parameter and uses it once to rewrite the tracking fields in the activity data. After that,
 * bindDataFromLocal, sendOtherRequest and bindComponent each copy the activity data into a new
 * DinamicComponentData and bind it. The first two also store the component they bound, and
 * bindComponent reuses it, so one of them must run before bindComponent.
 */
package com.alibaba.wireless.privatedomain.preview.frame;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.privatedomain.preview.ui.PrivatePreViewActivity;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

/**
 * Binds every component to the preview activity's data instead of fetching its own.
 */
public class PreViewDataBindingManager extends DataBindingManager {

    /**
     * The page this manager serves; on every bind, its page context's base context is cast to the
     * preview activity.
     */
    PageComponent rocPageComponent;
    /**
     * The last component passed to bindDataFromLocal or sendOtherRequest; it is null until one of
     * them runs.
     */
    RocComponent component;
    /**
     * Null when the page URL has no spmc, in which case dataSpmRevise returns the data unchanged.
     */
    String spmc;

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    public PreViewDataBindingManager(PageComponent rocPageComponent) {
        super(rocPageComponent);
        this.rocPageComponent = rocPageComponent;
        spmc = rocPageComponent.getPageUrlParams().get("spmc");
        // Assumes the page's base context is a PrivatePreViewActivity; any other context throws a
        // ClassCastException.
        PrivatePreViewActivity privatePreViewActivity = (PrivatePreViewActivity) rocPageComponent
                .getPageContext().getBaseContext();
        // Rewrites the activity's tracking data once, at construction, before any bind.
        dataSpmRevise(privatePreViewActivity.getData());
    }

    @Override
    public void bindComponent() {

        PrivatePreViewActivity privatePreViewActivity = (PrivatePreViewActivity) rocPageComponent
                .getPageContext().getBaseContext();
        // Each bind gets a new DinamicComponentData, filled from the activity data as it is at
        // that moment, including the tracking rewritten at construction.
        DinamicComponentData dinamicComponentData = new DinamicComponentData();
        dinamicComponentData.putAll(privatePreViewActivity.getData());
        component.bindData(dinamicComponentData);
    }

    @Override
    public void bindDataFromLocal(RocComponent component) {
        this.component = component;
        PrivatePreViewActivity privatePreViewActivity = (PrivatePreViewActivity) rocPageComponent
                .getPageContext().getBaseContext();
        DinamicComponentData dinamicComponentData = new DinamicComponentData();
        dinamicComponentData.putAll(privatePreViewActivity.getData());
        component.bindData(dinamicComponentData);
    }


    /**
     * The api argument is not used and no request is sent; the component is bound to the same
     * activity data as in bindDataFromLocal.
     */
    @Override
    public void sendOtherRequest(AliWeexMtopApi api, RocComponent component) {
        this.component = component;
        PrivatePreViewActivity privatePreViewActivity = (PrivatePreViewActivity) rocPageComponent
                .getPageContext().getBaseContext();
        DinamicComponentData dinamicComponentData = new DinamicComponentData();
        dinamicComponentData.putAll(privatePreViewActivity.getData());
        component.bindData(dinamicComponentData);
    }
    // 用页面的spmc修正打点数据中的spmd和spm-cnt
    private JSONObject dataSpmRevise(JSONObject data){
        try{
            // Tracking is only changed when trackInfo exists and the page supplied an spmc.
            if(data.getJSONObject("trackInfo")!=null&&spmc!=null){
                JSONObject trackInfo = data.getJSONObject("trackInfo");
                // Without feedType, spmd and uiTrackInfo are left as they were and trackInfo is
                // only put back.
                if(data.getString("feedType")!=null){
                    trackInfo.put("spmd", spmc);
                    JSONObject uiTrackInfo = data.getJSONObject("trackInfo").getJSONObject("uiTrackInfo");
                    if (uiTrackInfo!=null) {
                        // Each key replaces the final character of spmc, so "a1b" with key "2"
                        // gives "a12"; an empty spmc throws and is caught below.
                        for (String key : uiTrackInfo.keySet()) {
                            // An entry with no args object throws into the catch below, and any
                            // entries visited before it stay rewritten.
                            uiTrackInfo.getJSONObject(key).getJSONObject("args").put("spm-cnt",spmc.substring(0,spmc.length()-1)+key);
                        }
                    }
                    data.getJSONObject("trackInfo").put("uiTrackInfo",uiTrackInfo);
                }
                data.put("trackInfo", trackInfo);
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.i("PrivateActivity","打点数据异常，上报失败");
        }
        return data;
    }



}
