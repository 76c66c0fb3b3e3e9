package com.alibaba.wireless.mediadetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The detail data of the offers whose pages have loaded, by offer id: the parsed page data and
 * the raw response, so that the media viewer, the SKU panel and the H5 bridge can read the
 * offer again without a request.
 */
public class PageDataCache {

    private static final PageDataCache INSTANCE = new PageDataCache();

    private final Map<String, DXOfferDetailData> pageData = new ConcurrentHashMap<>();

    private final Map<String, MtopResponse> responses = new ConcurrentHashMap<>();

    public static PageDataCache getInstance() {
        return INSTANCE;
    }

    public void addPageDetail(String offerId, DXOfferDetailData data) {
        if (offerId != null && data != null) {
            pageData.put(offerId, data);
        }
    }

    public void addResponse(String key, MtopResponse response) {
        if (key != null && response != null) {
            responses.put(key, response);
        }
    }

    /**
     * @return the parsed detail data of the offer, or null when its page has not loaded.
     */
    public DXOfferDetailData getPageData(String offerId) {
        return offerId == null ? null : pageData.get(offerId);
    }

    /**
     * @return whether the offer's parsed detail data is held, so its page can open from it.
     */
    public boolean hasValidDataCache(String offerId) {
        return offerId != null && pageData.containsKey(offerId);
    }

    /**
     * @return the raw detail response stored under the key, or null when there is none.
     */
    public MtopResponse getResponse(String key) {
        return key == null ? null : responses.get(key);
    }

    /**
     * @return the data of the offer's detail response as JSON, or null when there is none.
     */
    public JSONObject getOfferJson(String offerId) {
        MtopResponse response = offerId == null ? null : responses.get(offerId);
        if (response == null || response.getDataJsonObject() == null) {
            return null;
        }
        return JSON.parseObject(response.getDataJsonObject().toString());
    }
}
