/*
 * Decides, from a remote config read through SpacexServiceSupport, whether SKU flows should use
 * Flutter, and recognises orders whose fx scene is "default". canToFlutter and isUseFlutterSKU
 * read the same config group and data key, with the group chosen by package name. Each returns
 * false when the config or its flag is missing. The singleton asks for that config once, when it
 * is created, through initSpaceX. Every method first hands its call to the ISurgeon in
 * $surgeonFlag when InstrumentAPI.support accepts that method's id string, and returns the
 * dispatch result instead of running its body.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_dx.model.sku.FxParam;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;

public class ODFlutterManager {
    private static transient ISurgeon $surgeonFlag;
    private static ODFlutterManager odFlutterManager;

    private ODFlutterManager(){

    }

    public static ODFlutterManager getInstance(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (ODFlutterManager)surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Creation and the first config request happen once, under the class lock; the outer check
        // skips the lock after that.
        if(odFlutterManager==null){
            synchronized (ODFlutterManager.class){
                if(odFlutterManager==null){
                    odFlutterManager = new ODFlutterManager();
                    // The config request is made before the new instance is returned to the caller
                    // that created it.
                    odFlutterManager.initSpaceX();
                }
            }
        }

        return odFlutterManager;
    }


    //判断行业标准二级弹层类目是否支持跳转到flutter。
    public boolean canToFlutter(IndustryOfferDetailModelData model){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            return (Boolean)surgeon.surgeon$dispatch("2", new Object[]{this, model});
        }
        // Uses the same group and key as initSpaceX; the cast expects the stored data to be a
        // JSONObject or null.
        JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData(getSpaceXBigCroupConfig(), getSpaceXDataKey());
        boolean result = false;

        // getBoolean returns null for a missing key, so this check keeps result false instead of
        // unboxing null.
        if(config != null && config.getBoolean("useFlutterIndustrySku") != null){
            result = config.getBoolean("useFlutterIndustrySku");
        }

        // parseBoolean accepts "true" in any case and gives false for null. Example: config flag
        // true, isIndustryStandardOffer "TRUE", data and column present gives true; the same with
        // isIndustryStandardOffer null gives false, whatever the config says.
        if(model != null && Boolean.parseBoolean(model.isIndustryStandardOffer) && model.modelSelectionInfo != null
                && model.modelSelectionInfo.data != null && model.modelSelectionInfo.column != null){
            result = result && true;
        }else{
            result = false;
        }
        return result;
    }

    //判断是否使用Flutter的SKU
    public boolean isUseFlutterSKU(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            return (Boolean)surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData(getSpaceXBigCroupConfig(), getSpaceXDataKey());
        boolean result = false;
        if(config != null && config.getBoolean("useFlutterSku") != null){
            result = config.getBoolean("useFlutterSku");
        }
        return result;
    }

    //检查是DX订单
    public boolean isDxOrder(DXOfferDetailData offerDetailData){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            return (Boolean)surgeon.surgeon$dispatch("4", new Object[]{this, offerDetailData});
        }

        //fxScene 为 default 时视为DX订单
        boolean isDxSku = false;
        // The catch swallows the NullPointerException thrown when offerDetailData is null or
        // getOrderParam() returns null, so those cases return false.
        try {
            FxParam fxParam = null;
            if(offerDetailData.getOrderParamModel() != null){
               fxParam = offerDetailData.getOrderParamModel().getOrderParam().getFxParam();
            }
            // The comparison is case-sensitive, so "Default" gives false.
            if (fxParam != null && fxParam.getFxScene()!=null && fxParam.getFxScene().equals("default")){
                isDxSku = true;
            }
        }catch (NullPointerException e){
        }
        return isDxSku;
    }

    private String getSpaceXBigCroupConfig(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
            return (String)surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // The "com.alibaba.mro" package reads its own config group; every other package name uses
        // the shared group.
        if(AppUtil.getPackageName().equals("com.alibaba.mro")){
            return "mro_flutter_config";
        }else{
            return "flutter_config";
        }
    }

    private void initSpaceX(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The returned data is discarded here; only the request with this group and key is made.
        SpacexServiceSupport.instance().getData(getSpaceXBigCroupConfig(),getSpaceXDataKey());
    }

    private String getSpaceXDataKey(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
           return (String)surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // The data key is the same for both config groups.
        return  "safe_config_android";
    }
}
