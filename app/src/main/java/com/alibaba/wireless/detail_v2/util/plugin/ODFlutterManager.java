/*
 * Lazily created singleton that decides, from a SpacexServiceSupport config entry, whether
 * industry detail data may open the Flutter spec page, and whether an order uses the dx flow. The
 * config group depends on the app package and the key is fixed, and canToFlutter and initSpaceX
 * both read that same group and key. Creating the singleton calls getData once right after
 * construction and discards the result.
 */
package com.alibaba.wireless.detail_v2.util.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_v2.netdata.offer.sku.FxParam;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;

public class ODFlutterManager {
    private static ODFlutterManager odFlutterManager;
    private ODFlutterManager(){

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building and initialising one.
     */
    public static ODFlutterManager getInstance() {
        if (odFlutterManager == null) {
            synchronized (ODFlutterManager.class) {
                if (odFlutterManager == null) {
                    odFlutterManager = new ODFlutterManager();
                    odFlutterManager.initSpaceX();
                }
            }
        }
        return odFlutterManager;
    }

    public boolean canToFlutter(IndustryOfferDetailModelData industryOfferDetailModelData) {
        boolean canToFlutter = false;
        // The stored value is cast to JSONObject, so a config value of any other type would throw
        // ClassCastException here.
        JSONObject safeConfig = (JSONObject) SpacexServiceSupport.instance().getData(getSpaceXBigCroupConfig(),getSpaceXDataKey());
        boolean standardOfferFlutter = false;
        // A missing config or a null useFlutterIndustrySku flag leaves standardOfferFlutter false,
        // so Flutter stays off unless the flag is present and true.
        if(safeConfig != null && safeConfig.getBoolean("useFlutterIndustrySku") != null){ //标品原生
            standardOfferFlutter = safeConfig.getBoolean("useFlutterIndustrySku").booleanValue();
        }
        // Every condition must hold. Boolean.parseBoolean is case-insensitive and gives false for
        // null or other text, so "TRUE" passes while "yes" or null fails; modelSelectionInfo needs
        // both data and column.
        if (industryOfferDetailModelData != null
                && Boolean.parseBoolean(industryOfferDetailModelData.isIndustryStandardOffer)
                && industryOfferDetailModelData.modelSelectionInfo != null
                && industryOfferDetailModelData.modelSelectionInfo.data != null
                && industryOfferDetailModelData.modelSelectionInfo.column != null
                && standardOfferFlutter) {
            canToFlutter = true;
        }
        return canToFlutter;
    }

    /**
     * Returns true only when fxScene equals "default"; a missing order param model, fx param or
     * scene gives false. offerModel itself is dereferenced, so it must not be null.
     */
    public boolean isDxOrder(OfferModel offerModel) {
        boolean dxOrder = false;
        FxParam fxParam = null;
        if (offerModel.getOrderParamModel() != null) {
            fxParam = offerModel.getOrderParamModel().getFxParam(); //dx还是old
        }
        if (fxParam != null && fxParam.getFxScene() != null && fxParam.getFxScene().equals("default")) {
            dxOrder = true;
        }
        return dxOrder;
    }

    /**
     * 是否dx订单
     */
    public boolean isDxOrder(DXOfferDetailData dxOfferDetailData) {
        boolean dxOrder = false;
        try{
            // Fully qualified because the imported FxParam is the detail_v2 class, while this data
            // uses the detail_dx one.
            com.alibaba.wireless.detail_dx.model.sku.FxParam fxParam = null;
            if (dxOfferDetailData.getOrderParamModel() != null) {
                // getOrderParam() is chained without a null check; the catch below turns that
                // NullPointerException, or one from a null dxOfferDetailData, into a false result.
                fxParam = dxOfferDetailData.getOrderParamModel().getOrderParam().getFxParam(); //dx还是old
            }
            if (fxParam != null && fxParam.getFxScene() != null && fxParam.getFxScene().equals("default")) {
                dxOrder = true;
            }
        }catch (NullPointerException e){
        }
        return dxOrder;
    }

    /**
     * The mro package reads mro_flutter_config; every other package reads flutter_config.
     */
    private String getSpaceXBigCroupConfig(){
        if(AppUtil.getPackageName().equals("com.alibaba.mro")) {
            return "mro_flutter_config";
        }else {
            return "flutter_config";
        }
    }

    private void initSpaceX(){
        SpacexServiceSupport.instance().getData(getSpaceXBigCroupConfig(),getSpaceXDataKey());
    }

    private String getSpaceXDataKey(){
        return "safe_config_android";
    }
}
