/*
 * Builds the parameter maps for the favorites mtop calls and hands each one to the inherited
 * requestNetwork, one public method per API. Paged calls fix pageSize at 10, and filters and tags
 * are flattened into space-separated strings before sending. Calls typed as DataBindingPOJO either
 * return it or parse its data into a fastjson JSONObject. Every method except collectionShop lets
 * MVVMException reach the caller, and collectionShop turns any failure into null. The class holds
 * no state, so newInstance simply returns a fresh object.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.sdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavResponse;
import com.alibaba.wireless.favorite.offer.activity.v2.data.recommend.FavRecResponse;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.LanneNorResponse;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDK extends ASDK {

    public static SDK newInstance() {
        return new SDK();
    }

    public FavRecResponse getFavListRecommend(long currentPage) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("page", currentPage);
        param.put("pageSize", 10);
        // Pages by page number, unlike getFavListV3 and search, which send an offset.
        return requestNetwork("mtop.1688.buyertoos.favorite.recommend", param, FavRecResponse.class);
    }

    public FavResponse getFavListV3(String orderBy, List<FavSelFilter> favSelFilterList, long offset, boolean isFirstRequest) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sortType", orderBy);
        param.put("offset", offset);
        param.put("pageSize", 10);
        param.put("firstRequest", isFirstRequest);

        // Filters are added only when the flattened string is non-empty; a null or empty list
        // makes getFiltersString return null, so the key is left out.
        String paramsString = getFiltersString(favSelFilterList);

        if (!TextUtils.isEmpty(paramsString)) {
            param.put("filters", paramsString);
        }
        return requestNetwork("mtop.1688.buyertoos.favorite.offerlist", param, FavResponse.class);
    }

    /**
     * Joins each filter as key#count followed by a space, so filters (a,"3") and (b,"5") give "a#3
     * b#5 " with the final space kept.
     */
    private String getFiltersString(List<FavSelFilter> favSelFilterList) {
        if (favSelFilterList == null || favSelFilterList.size() == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (FavSelFilter favSelFilter : favSelFilterList) {
            stringBuilder.append(favSelFilter.getKey()).append("#");
            if (TextUtils.isEmpty(favSelFilter.getCount())) {
                stringBuilder.append(favSelFilter.getCount());
                stringBuilder.append(" ");
                continue;
            }
            stringBuilder.append(favSelFilter.getCount()).append(" ");
        }
        return stringBuilder.toString();
    }


    public JSONObject getFavFilterData() throws MVVMException {
        // Sends an empty map, which requestNetwork treats as no parameters, and parses the
        // returned data into a JSONObject.
        return JSON.parseObject(requestNetwork("mtop.1688.buyertoos.favorite.filterlist", new HashMap<String, Object>(), DataBindingPOJO.class)
                .getData());
    }

    public DataBindingPOJO addOffer(String offerID) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("offerId", offerID);
        return requestNetwork("mtop.1688.buyertoos.favorite.addoffer", param, DataBindingPOJO.class);
    }


    public DataBindingPOJO deleteOffer(List<String> offerIds) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        // The id list goes into the map as a List, not joined into a string like the tags in
        // editTags.
        param.put("offerIds", offerIds);
        return requestNetwork("mtop.1688.buyertoos.favorite.deleteoffer", param, DataBindingPOJO.class);
    }

    public DataBindingPOJO editTags(String offerId, List<String> tags) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("offerId", offerId);
        // Tags are joined with a space after each, so ["a","b"] becomes "a b "; null tags send a
        // single space while an empty list sends an empty string.
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                sb.append(tag).append(" ");
            }
        }else{
            sb.append(" ");
        }
        param.put("tags", sb.toString());
        return requestNetwork("mtop.1688.buyertoos.favorite.edittag", param, DataBindingPOJO.class);
    }

    public LanneNorResponse getAllTags() throws MVVMException {
        // Passing null params means no parameters are added to the request.
        return requestNetwork("mtop.1688.buyertoos.favorite.taglist", null, LanneNorResponse.class);
    }

    public JSONObject getFindOffer(String offerId, long offset, boolean isSimilar) throws MVVMException {
        // isSimilar picks between the similar-offers and same-offers API; both receive the same
        // parameters.
        String APIName = isSimilar ? "mtop.1688.buyertoos.favorite.similaroffers" : "mtop.1688.buyertoos.favorite.sameoffers";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("offerId", offerId);
        // The offset argument is sent under the page key.
        param.put("page", offset);
        param.put("pageSize", 10);
        // Latitude and longitude come from the last location LocateManager holds.
        LocateInfo locateInfo = LocateManager.getLastLocation();
        param.put("latitude", locateInfo.getLatitude());
        param.put("longitude", locateInfo.getLongtitude());
        // needLogin false sends this call without the ecode and session flags.
        return JSON.parseObject(requestNetwork(APIName, param, DataBindingPOJO.class, false).getData());
    }

    public JSONObject search(String q, long offset) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("keywords", q);
        param.put("offset", offset);
        param.put("pageSize", 10);
        return JSON.parseObject(requestNetwork("mtop.1688.buyertoos.favorite.searchoffer", param, DataBindingPOJO.class).getData());
    }

    public JSONObject collectionShop() {
        DataBindingPOJO dataBindingPOJO = null;
        try {
            Map<String, Object> param = new HashMap<String, Object>();
            // Fixed gateway parameters name the service to call, and params is sent as an empty
            // JSON object.
            param.put("fcGroup", "cbu-fc-wireless");
            param.put("fcName", "member-feed-sign-gift");
            param.put("serviceName", "favoriteBehaviorDataService");
            param.put("params", new JSONObject());
            dataBindingPOJO = requestNetwork("mtop.mbox.fc.common.gateway", param, DataBindingPOJO.class);
        } catch (Exception e) {
            // do nothing
        }
        // Any Exception from the request leaves dataBindingPOJO null, so the caller gets null
        // instead of an exception.
        if (dataBindingPOJO == null) {
            return null;
        }
        return JSON.parseObject(dataBindingPOJO.getData());
    }

}
