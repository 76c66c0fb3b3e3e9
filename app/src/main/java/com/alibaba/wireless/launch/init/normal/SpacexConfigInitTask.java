/*
 * Reads two Spacex entries at launch to set the MTOP UUID flag and the image service's big-picture
 * reporting switch. It then requests five more entries without using what comes back. Both flag
 * lookups share one try block whose exceptions are discarded. Each later request has its own try,
 * so one failure does not stop the others.
 */
package com.alibaba.wireless.launch.init.normal;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.net.support.MtopUtil;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class SpacexConfigInitTask extends BaseInitTask {
    @Override
    public void execute(String args) {
        try {
            // Only hygea2Settings.openUUID is used; a missing config, section or key leaves
            // MtopUtil.ENABLE_UUID unchanged.
            JSONObject config=(JSONObject) SpacexServiceSupport.instance().getData(URL_SPACEX_UUID_BIZ_GROUP, URL_SPACEX_UUID_DATA_KEY);
            if(config!=null){
                if(config.containsKey("hygea2Settings")){
                    JSONObject settings = config.getJSONObject("hygea2Settings");
                    if(settings!=null && settings.containsKey("openUUID")){
                        MtopUtil.ENABLE_UUID = settings.getBoolean("openUUID");
                    }
                }
            }

            // The same string serves as both group and key here. Boolean.parseBoolean is true only
            // for "true" in any letter case, so "1" or "yes" turns reporting off. If the image
            // service is not the Fresco support class, the cast exception lands in the empty
            // catch, and a UUID flag set above stays set.
            config=(JSONObject) SpacexServiceSupport.instance().getData(URL_SPACEX_PHENIX_IMAGESERVICE, URL_SPACEX_PHENIX_IMAGESERVICE);
            if(config!=null && config.containsKey("openBigPicReport")){
                boolean autoPicReport = Boolean.parseBoolean(config.getString("openBigPicReport"));
                ((ImageServiceSupportByFresco)ServiceManager.get(ImageService.class)).setBigPicReport(autoPicReport);
            }

        }catch (Exception e){
        }

        // These run even when the lookups above threw; each helper calls getData only for what the
        // lookup itself does in the service and drops the returned value.
        cacheWorkbenchConfig();
        cacheWeexConfig();
        cacheSearchConfig();
        cacheZenlarexConfig();
        cacheODConfig();
    }

    private void cacheWorkbenchConfig(){
        try {
            SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.AndroidPluginList", "android_plugins_local_icon");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other helpers, this one does not print its failures.
     */
    private void cacheWeexConfig(){
        try{
            SpacexServiceSupport.instance().getData("com.alibaba.mobile.roc", "weex_config");
        }catch (Exception e){

        }
    }

    private void cacheSearchConfig(){
        try{
            SpacexService spacexService = SpacexServiceSupport.instance();
            spacexService.getData("com.alibaba.mobile.common.configcenter.1216marketing", "search_pwd");
            spacexService.getData("com.alibaba.mobile.common.configcenter.settings", "android_pic_search");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void cacheZenlarexConfig(){
        try {
            SpacexService spacexService = SpacexServiceSupport.instance();
            spacexService.getData("wv_wrapper", "android_config_single_container");
            spacexService.getData("com.alibaba.wireless.quality", "zenlarex_current_load");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void cacheODConfig(){
        try {
            JSONObject odConfig = (JSONObject)SpacexServiceSupport.instance().getData("com.alibaba.wireless.quality", "od_config");
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public String getTaskName() {
        return "spacex_config";
    }

    /**
     * Group and key of the Spacex entry that holds hygea2Settings.
     */
    private static final String URL_SPACEX_UUID_BIZ_GROUP="wireless_hygea_group";
    private static final String URL_SPACEX_UUID_DATA_KEY="AndroidHygeaModuleConfiguration";
    private static final String URL_SPACEX_PHENIX_IMAGESERVICE="phenixImageService";
}
