/*
 * Opens the SKU selection popup for an offer and keeps per-offer state that later calls can read
 * back: the detail data, a business key and a cached SKU selection string. The state is a single
 * slot keyed by offer id. toODParameterFlutter sets nowOfferId, and getData, setBusinessKey and
 * getBusinessKey act only when their offerId matches it. The cached SKU keeps its own offer id and
 * is cleared when a different offer asks for it. openWeexSku takes the popup link from the detail
 * data's global config or a built-in default, rewrites its contentUrl query parameter and starts a
 * PopPageWindow. Every method first hands its call to the ISurgeon when InstrumentAPI.support
 * accepts its id.
 */
package com.alibaba.wireless.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.plugin.model.CacheSelectedSku;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.taobao.application.common.ApmManager;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class ODFlutterUtilsV8<T> {
    private static transient ISurgeon $surgeonFlag;
    private static ODFlutterUtilsV8 instance;

    //AddCart 加购、 Order 直接购买、 Both 加购和下单 、 Cancel 取消
    public static String ACTION_TYPE_ADD_CART = "AddCart";
    public static String ACTION_TYPE_ORDER = "Order";
    public static String ACTION_TYPE_BOTH = "Both";
    public static String ACTION_TYPE_CANCEL = "Cancel";

    /**
     * Offer id from the last toODParameterFlutter call; calls for any other offer get null from
     * getData or "" from getBusinessKey.
     */
    private String nowOfferId = "";
    /**
     * Not reset when a new offer is opened, so a new offer reads the previous key until
     * setBusinessKey is called for it.
     */
    private String businessKey = "";
    /**
     * Starts empty, and clearIpvId sets it back to "".
     */
    private String mIpvId = "";
    /**
     * Holds one selection only, tagged with the offer it belongs to.
     */
    private CacheSelectedSku cacheSelectedSku = new CacheSelectedSku();
    /**
     * toODParameterFlutter casts this to DXOfferDetailData, so data of another type throws
     * ClassCastException there, after it has already been stored.
     */
    private T nowData;

    private ODFlutterUtilsV8(){

    }

    public static ODFlutterUtilsV8 getInstance(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (ODFlutterUtilsV8) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if(instance == null){
            synchronized (ODFlutterUtilsV8.class){
                if(instance == null){
                    instance = new ODFlutterUtilsV8();
                }
            }
        }
        return instance;
    }

    //进入Weex SKU
    public void toODParameterFlutter(Context context, T data, String offerId,String actionType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, data, offerId, actionType});
            return;
        }
        // Stored before the link is chosen, so getData returns this data even if the popup later
        // fails to open.
        nowOfferId = offerId;
        nowData = data;
        JSONObject weexModelData = ((DXOfferDetailData) data).getGlobalData();
        // The custom link is used only when newSkuOrderLink is non-empty and newLightSkuOrder or
        // newSkuOrder is true; getBooleanValue treats missing keys as false.
        if (weexModelData!=null && !TextUtils.isEmpty(weexModelData.getString("newSkuOrderLink")) && (weexModelData.getBooleanValue("newLightSkuOrder") ||
                weexModelData.getBooleanValue("newSkuOrder"))){
            openWeexSku(weexModelData.getString("newSkuOrderLink"),context,offerId,actionType);
        }else {
            // Default popup link; its contentUrl value is URL-encoded, which openWeexSku decodes
            // before appending parameters.
            String link = "http://popups.m.market.example/index.htm?version=2.0&contentType=weex2&navhide=forward&orientation=fromBottom&showNow=true&contentUrl=https%3A%2F%2Fair.market.example%2Fkapp%2Fcbu-kraken%2Fweex2-sku-uni-app%2Fhome%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26renderMode%3Dtexture%26__removesafearea__%3D1%26cornerRadius%3D12x12x0x0&windowMaskColor=000000&windowMaskAlpha=0.7&widthRatio=1&heightRatio=0.9";
            openWeexSku(link,context,offerId,actionType);
        }
    }

    private void openWeexSku(String link, Context context, String offerId,String actionType){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")){
            surgeon.surgeon$dispatch("3", new Object[]{this, link, context, offerId, actionType});
            return;
        }
        Uri uri = Uri.parse(link);
        try{
            // A link with no contentUrl gives null here, and decode throws; the catch below then
            // stops the popup from opening. Example: contentUrl ".../home?wh_weex=true" with offer
            // 123 and action "AddCart" becomes
            // ".../home?wh_weex=true&offerId=123&actionType=AddCart".
            String contentUrl = URLDecoder.decode(uri.getQueryParameter("contentUrl"), "UTF-8") + "&offerId=" + offerId;
            // A null or empty actionType is sent as "custom".
            contentUrl = contentUrl + "&actionType=" + (TextUtils.isEmpty(actionType)  ?  "custom" : actionType);
            // The class name is compared exactly, so subclasses of that activity do not add
            // "&scene=nativeOD".
            if(context != null && "com.alibaba.wireless.detail_flow.OfferDetailFlowActivity".equals(context.getClass().getName())){
                contentUrl = contentUrl + "&scene=nativeOD";
            }
            Uri.Builder builder = uri.buildUpon();
            // The query is rebuilt in getQueryParameterNames order and only contentUrl is
            // replaced; a repeated key keeps only its first value.
            builder.clearQuery();
            for(String key : uri.getQueryParameterNames()){
                if("contentUrl".equals(key)){
                    builder.appendQueryParameter(key, URLEncoder.encode(contentUrl, "UTF-8"));
                }else{
                    builder.appendQueryParameter(key, uri.getQueryParameter(key));
                }
            }

            uri = builder.build();
            String link2 = uri.toString();
            Activity topActivity;

            // For a non-Activity context, the popup is attached to the top activity reported by
            // ApmManager.
            if(context instanceof Activity){
                topActivity = (Activity) context;
            }else{
                topActivity = ApmManager.getTopActivity();
            }

            PopPageWindow.newInstance(topActivity, link2).start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public T getData(String offerId){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")){
            return (T)surgeon.surgeon$dispatch("4", new Object[]{this, offerId});
        }
        //如果不一致，在保存数据，就没有意义了。
        if(offerId.equals(nowOfferId) && nowData != null){
            return nowData;
        }
        return null;
    }


    public void setBusinessKey(String offerId, String businessKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")){
            surgeon.surgeon$dispatch("5", new Object[]{this, offerId, businessKey});
            return;
        }
        // A key given for any offer other than the current one is ignored.
        if(offerId.equals(nowOfferId)){
            this.businessKey = businessKey;
        }
    }

    public String getBusinessKey(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")){
            return (String)surgeon.surgeon$dispatch("6", new Object[]{this, offerId});
        }
        if(offerId.equals(nowOfferId)){
            return this.businessKey;
        }
        return "";
    }

    public void saveCacheSelectedSku(String offerId, String params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")){
            surgeon.surgeon$dispatch("7", new Object[]{this, offerId, params});
            return;
        }
        // Replaces any earlier entry, whatever offer it belonged to.
        cacheSelectedSku.offerId = offerId;
        cacheSelectedSku.params = params;
    }

    public String getCacheSelectedSku(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")){
            return (String)surgeon.surgeon$dispatch("8", new Object[]{this, offerId});
        }
        // A matching offer with empty params returns "" and keeps the entry. A different offer
        // clears the cache, so a later call with the original offer also gets "".
        if(offerId.equals(cacheSelectedSku.offerId)){
            if(!TextUtils.isEmpty(cacheSelectedSku.params)){
                return cacheSelectedSku.params;
            }
        }else{
            //Sku的选择情况和offerid是一一对应的，不一致就清空
            cleanCacheSelectedSku();
        }
        return "";
    }

    public void cleanCacheSelectedSku(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")){
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Reset to empty strings, not null, so a later offerId.equals comparison stays valid.
        cacheSelectedSku.offerId = "";
        cacheSelectedSku.params = "";
    }

    public String getIpvId() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "10")){
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return mIpvId;
    }

    public void clearIpvId() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "11")){
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        mIpvId = "";
    }
}
