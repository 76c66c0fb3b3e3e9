/*
 * Loads the rap_common_config config through SpaceXClient and splits it: the rap_prefix array goes
 * to PluginAirUrlMgr, and error_page is kept for getErrorPage.
 */
package com.alibaba.wireless.plugin.pkg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.support.SpaceXClient;

public class PluginConfigMgr extends SpaceXClient {

    private static PluginConfigMgr sInstance = null;
    private String mErrorPage;

    private PluginConfigMgr(){

    }

    public static PluginConfigMgr getInstance(){
        if(null == sInstance){
            synchronized (PluginConfigMgr.class){
                if(null == sInstance){
                    sInstance = new PluginConfigMgr();
                    sInstance.init("com.alibaba.mobile.rap", "rap_common_config");
                }
            }
        }

        return sInstance;
    }

    @Override
    protected void parseConfig(JSON data) {
        super.parseConfig(data);
        // Data that is not a JSON object is ignored, so the previous error page stays; a missing
        // rap_prefix leaves PluginAirUrlMgr's list unchanged.
        if(null == data || !(data instanceof JSONObject)){
            return;
        }
        JSONObject jsonObject = (JSONObject)data;
        JSONArray urls = jsonObject.getJSONArray("rap_prefix");
        if(null != urls){
            PluginAirUrlMgr.getInstance().parseConfig(urls);
        }

        // Overwritten on every valid config, so it becomes null when the key is absent.
        mErrorPage = jsonObject.getString("error_page");
    }

    public String getErrorPage(){
        return mErrorPage;
    }
}
