/*
 * Client for the forwarded-offer MTOP endpoints. Each public method packs its arguments into a
 * parameter map and hands it to the inherited requestNetwork with a fixed API name and response
 * type. Instances come only from newInstance and hold no fields, so one can be reused across
 * calls. search and getForwardFilterData receive a DataBindingPOJO and parse its data with
 * fastjson, while the other methods return the typed response directly.
 */
package com.alibaba.wireless.offersupply.sdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.offersupply.mirevo.mtop.MireVoResponse;
import com.alibaba.wireless.offersupply.main.data.ForwardResponse;
import com.alibaba.wireless.offersupply.main.item.ForwardSelFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDK extends ASDK {
    private SDK(){}
    public static SDK newInstance(){
        return new SDK();
    }

    public MireVoResponse getMireVo(String offerId, String sellerMemberId, String lastDate) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("offerId", offerId);
        param.put("sellerMemberId", sellerMemberId);
        param.put("lastDate", lastDate);
        // The page size here is 20, while the search and offer list calls use 10.
        param.put("pageSize", 20);
        return requestNetwork("mtop.1688.buyertoos.forward.orderlist", param, MireVoResponse.class);
    }

    // Joins the filters as "key#count " entries; null when there are none
    private String getFiltersString(List<ForwardSelFilter> filterList) {
        if (filterList != null && filterList.size() != 0) {
            StringBuilder builder = new StringBuilder();
            // Two filters with keys brand and area and counts 3 and 5 give "brand#3 area#5 ", with
            // a trailing space after the last entry.
            for (ForwardSelFilter filter : filterList) {
                builder.append(filter.getKey()).append("#");
                if (TextUtils.isEmpty(filter.getCount())) {
                    builder.append(filter.getCount()).append(" ");
                } else {
                    builder.append(filter.getCount()).append(" ");
                }
            }
            return builder.toString();
        }
        return null;
    }

    /**
     *  搜索 转发商品列表
     */
    public JSONObject search(String keywords, long offset) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("keywords", keywords);
        param.put("offset",offset);
        param.put("pageSize", 10);
        DataBindingPOJO pojo = requestNetwork("mtop.1688.buyertoos.forward.search", param, DataBindingPOJO.class);
        // The data is parsed into a generic JSONObject rather than a typed class, so callers read
        // fields by key.
        return JSON.parseObject(pojo.getData());
    }

    /**
     * 获取转发商品列表 筛选列表数据
     */
    public JSONObject getForwardFilterData() throws MVVMException {
        // No parameters are needed, and the empty map makes requestNetwork skip putAll.
        DataBindingPOJO pojo = requestNetwork("mtop.1688.buyertoos.forward.filterlist", new HashMap<String, Object>(), DataBindingPOJO.class);
        return JSON.parseObject(pojo.getData());
    }

    /**
     * 获取转发商品列表
     */
    public ForwardResponse getForwardList(String sortType, List<ForwardSelFilter> filterList, long offset) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sortType", sortType);
        param.put("offset", offset);

        param.put("pageSize", 10);
        String filters = getFiltersString(filterList);
        // isEmpty covers both the null returned for a missing or empty filter list and an empty
        // string, so the filters key is left out entirely instead of being sent blank.
        if (!TextUtils.isEmpty(filters)) {
            param.put("filters", filters);
        }
        return requestNetwork("mtop.1688.buyertoos.forward.offerlist", param, ForwardResponse.class);
    }

    /**
     * 删除商品
     */
    public DataBindingPOJO deleteOffer(List<String> offerIds) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        // The list goes into the map as a list, unlike the filters of getForwardList, which are
        // flattened into one string.
        param.put("offerIds", offerIds);
        return requestNetwork("mtop.1688.microsupply.forward.deleteoffer", param, DataBindingPOJO.class);
    }
}
