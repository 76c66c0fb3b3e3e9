/*
 * Singleton that hands detail data to the Flutter spec page by offer id: toODParameterFlutter
 * stores the data and offer id, then navigates to a URL carrying the action type and offer id, and
 * the page reads the data back with getData. It holds state for only one offer at a time, so a
 * later navigation replaces earlier data, and businessKey calls with any other offer id are
 * ignored or return an empty string. The selected-spec cache is tracked separately by its own
 * offer id.
 */
package com.alibaba.wireless.detail_v2.util.plugin;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.detail_v2.util.plugin.model.CacheSelectedSku;
import com.alibaba.wireless.nav.Nav;

public class ODFlutterUtilsV8<T> {

    /**
     * 动作类型-加入采购车
     */
    public static String ACTION_TYPE_ADD_CART = "AddCart";
    /**
     * 动作类型-立即订购
     */
    public static String ACTION_TYPE_ORDER = "Order";
    /**
     * 动作类型-取消
     */
    public static String ACTION_TYPE_CANCEL = "Cancel";
    /**
     * 动作类型-同时
     */
    public static String ACTION_TYPE_BOTH = "Both";

    private static ODFlutterUtilsV8 instance;

    private ODFlutterUtilsV8() {

    }

    /**
     * Same double-checked locking as the other singletons; the instance is raw, so callers pick T
     * at each use.
     */
    public static ODFlutterUtilsV8 getInstance(){
        if (instance == null){
            synchronized (ODFlutterUtilsV8.class) {
                if (instance == null) {
                    instance = new ODFlutterUtilsV8();
                }
            }
        }
        return instance;
    }

    /**
     * nowData, nowOfferId and businessKey describe the offer last passed to toODParameterFlutter;
     * nowOfferId starts empty, so getData returns null before any navigation.
     */
    private T nowData;
    private String nowOfferId = "";
    private String businessKey = "";

    /**
     * 多规格Flutter页面跳转方法
     */
    public void toODParameterFlutter(Context context,T data, String offerId,String actionType){
        try{
            // The data is stored before navigating so the opened page can fetch it; if formatting
            // or navigation throws, the exception is swallowed and the stored data remains.
            nowData = data;
            nowOfferId = offerId;
            String mockUrl = "https://flutter.m.wholesale.example?un_flutter=true&transparent=true&flutter_path=mroSku&actionType=AddCart&actionType=%s&Sku&offerId=%s";
            // The two %s slots are filled in order, actionType first and offerId second.
            String url = String.format(mockUrl, actionType,offerId);
            Nav.from(context).to(Uri.parse(url));
        }catch (Exception e){

        }
    }

    /**
     * 通过offerId获取数据
     */
    public T getData(String offerId) {
        // offerId must not be null. A different id, or no stored data, gives null.
        if(offerId.equals(nowOfferId) && nowData != null){
            return nowData;
        }else {
            return null;
        }
    }

    /**
     * 设置businessKey
     */
    public void setBusinessKey(String offerId,String businessKey){
        // businessKey is accepted only for the current offer, so it must be set after
        // toODParameterFlutter; other ids are silently ignored.
        if(offerId.equals(nowOfferId)){
            this.businessKey = businessKey;
        }
    }

    /**
     * 获取businessKey
     */
    public String getBusinessKey(String offerId){
        if(offerId.equals(nowOfferId)){
            return businessKey;
        }else {
            return "";
        }
    }

    private CacheSelectedSku cacheSelectedSku = new CacheSelectedSku();

    /**
     * 保存选中的规格
     */
    public void saveCacheSelectedSku(String offerId,String params){
        // One slot only: saving overwrites any earlier offer's selection.
        cacheSelectedSku.offerId = offerId;
        cacheSelectedSku.params = params;
    }

    /**
     * 获取选中的规格
     */
    public String getCacheSelectedSku(String offerId){
        // Asking for a different offer clears the cache. For example, after saving "x" for A, a
        // call for B returns "" and clears it, so a later call for A also returns "".
        if(offerId.equals(cacheSelectedSku.offerId)){
            // Null or empty params are returned as "" rather than null.
            if(!TextUtils.isEmpty(cacheSelectedSku.params)){
                return cacheSelectedSku.params;
            }else {
                return "";
            }
        }else {
            cleanCacheSelectedSku();
            return "";
        }
    }

    /**
     * 清空缓存
     */
    public void cleanCacheSelectedSku(){
        cacheSelectedSku.offerId = "";
        cacheSelectedSku.params = "";
    }

}
