/*
 * Caches SKU JSON per page id in two maps. The map is picked by the SK value of the page's
 * DXOfferDetailData in PageDataCache: an empty or "order" SK selects the order map, and any other
 * value selects the consign map. The shared instance is created eagerly, and clearSkuInfo drops a
 * page from both maps.
 */
package com.alibaba.wireless.plugin.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.mediadetail.PageDataCache;

import java.util.HashMap;
import java.util.Map;

public class SkuInfoCache {

    private static SkuInfoCache instance = new SkuInfoCache();

    private Map<String, JSONObject> orderSkuInfoMap = new HashMap<String, JSONObject>();

    private Map<String, JSONObject> consignSkuInfoMap = new HashMap<String, JSONObject>();

    private SkuInfoCache(){};

    public static SkuInfoCache getInstance(){
        return instance;
    }

    /**
     * 存储sku信息
     * @param pageId :DXOfferDetailData 的id
     */
    public void saveSkuInfo(String pageId , JSONObject jsonObject) {
        DXOfferDetailData dxOfferDetailData = PageDataCache.getInstance().getPageData(pageId);
        if (dxOfferDetailData != null){
            if ( "".equals(dxOfferDetailData.getSK()) || "order".equals(dxOfferDetailData.getSK())){
                orderSkuInfoMap.put(pageId,jsonObject);
            }else{
                consignSkuInfoMap.put(pageId,jsonObject);
            }
        }else {
            // With no page data the entry goes to the order map. getSkuInfo can then reach it only
            // when isOrderBuyGoods is true, because the other branch returns null for missing page
            // data.
            orderSkuInfoMap.put(pageId,jsonObject);
        }
    }

    /**
     * 获取sku信息
     */
    public JSONObject getSkuInfo(String pageId, boolean isOrderBuyGoods) {
        // isOrderBuyGoods skips the SK lookup and reads the order map directly.
        if ( isOrderBuyGoods ){
            return orderSkuInfoMap.get(pageId);
        }
        DXOfferDetailData dxOfferDetailData = PageDataCache.getInstance().getPageData(pageId);
        if (dxOfferDetailData == null){
            return null;
        }
        if ("".equals(dxOfferDetailData.getSK()) || "order".equals(dxOfferDetailData.getSK())){
            return orderSkuInfoMap.get(pageId);
        }
        return consignSkuInfoMap.get(pageId);
    }

    /**
     * 清除到当前页面的sku信息
     */
    public void clearSkuInfo(String pageId){
        orderSkuInfoMap.remove(pageId);
        consignSkuInfoMap.remove(pageId);
    }
}
