/*
 * A singleton that inspects a layout protocol response and sends up to two
 * "search_protocol_response" custom tracking events, one for brand header data and one for
 * bid-offer data. handleResult builds the shared parameters and hands each handler its own copy,
 * so the keys one adds never reach the other's event. The brand event is sent whenever the
 * component list is non-null, even if no brand is found. The bid-offer event is sent only when a
 * bid-offer item is found.
 */
package com.alibaba.wireless.search.dynamic.track;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTracker {
    private static SearchTracker tracker = new SearchTracker();
    private SearchTracker(){

    }
    public static SearchTracker getInstance(){
        return tracker;
    }

    /**
     * A null response or null data sends nothing. Null params leaves se_keyword unset, while
     * requestId always comes from the response's traceId.
     */
    public void handleResult(Map<String, String> params, LayoutProtocolResponse response){
        if(null == response){
            return;
        }
        LayoutProtocolDO layoutProtocolDO = response.getData();
        if(null == layoutProtocolDO){
            return;
        }

        HashMap<String, String> commonParams = new HashMap<>();
        if(null != params){
            commonParams.put("se_keyword", params.get("keywords"));
        }
        commonParams.put("requestId", layoutProtocolDO.traceId);
        //处理品牌头数据
        handleBrandData(layoutProtocolDO.getComponents(), new HashMap<String, String>(commonParams));
        //处理询报价数据
        handleBidOfferData(layoutProtocolDO.getComponents(), new HashMap<String, String>(commonParams));
    }

    /**
     * Uses only the first "search_tab_list" component. It parses that component's prefetched page
     * layout and takes the componentData string of its first inner component as the tab list JSON.
     */
    private void handleBidOfferData(List<CTComponentDO> components, HashMap<String, String> commonParams){
        if(null == components){
            return;
        }
        String dataStr = null;
        for(CTComponentDO componentDO: components){
            String componentType = componentDO.getComponentType();
            if("search_tab_list".equals(componentType)){
                String cacheItem = componentDO.getPrefetchPageLayout();
                try {
                    JSONObject json= JSONObject.parseObject(cacheItem);
                    JSONArray components1 = json.getJSONArray("components");
                    JSONObject component = components1.getJSONObject(0);
                    String componentData = component.getString("componentData");
                    dataStr = componentData;
                }catch (Exception e){
                    return;
                }
                break;
            }
        }
        // dataStr is still null here if no tab-list component was found.
        JSONObject tabList = JSONObject.parseObject(dataStr);
        if(null == tabList){
            return;
        }
        JSONArray items = tabList.getJSONArray("items");
        if(null == items){
            return;
        }
        JSONObject data = null;
        // The first item whose cellType is "bid_offer" wins. Its whole data object is serialized
        // into search_bid_offer.
        for(int i = 0; i < items.size(); i++){
            JSONObject item = items.getJSONObject(i);
            String cellType = item.getString("cellType");
            if("bid_offer".equals(cellType)){
                data = item.getJSONObject("data");
                break;
            }
        }
        if(data == null){
            return;
        }
        commonParams.put("search_bid_offer", data.toJSONString());

        DataTrack.getInstance().customEvent("", "search_protocol_response", commonParams);

    }

    /**
     * The loop stops at the first brand component with non-empty data. If none has data, the last
     * brand component seen is reported with its empty data. For example, brandA (empty) followed
     * by brandB ("{...}") reports brandB. With no brand at all, both values are null and the event
     * is still sent.
     */
    private static void handleBrandData(List<CTComponentDO> components, HashMap<String, String> commonParams){
        if(null == components){
            return;
        }

        String data = null;
        String brandType = null;
        for(CTComponentDO componentDO: components){
            String componentType = componentDO.getComponentType();
            if(!TextUtils.isEmpty(componentType) && isBrand(componentType)){
                brandType = componentType;
                data = componentDO.getComponentData();
                if(!TextUtils.isEmpty(data)){
                    break;
                }
            }
        }
        commonParams.put("search_brand", data);
        commonParams.put("componentType", brandType);
        DataTrack.getInstance().customEvent("", "search_protocol_response", commonParams);
    }

    private static boolean isBrand(String componentType){
        boolean isBrand = false;
        // A component counts as a brand if its type equals "search_brand_offer_pager" or contains
        // "__list_search_brand". The caller has already rejected empty or null types, so contains
        // is never called on null.
        if("search_brand_offer_pager".equals(componentType) || componentType.contains("__list_search_brand")){
            isBrand = true;
        }
        return isBrand;
    }

}
