package com.alibaba.wireless.detail_dx.bizservice;

import com.alibaba.fastjson.JSONObject;

/**
 * The H5 SKU panel's service, as the detail page's service locator hands it out: prepared when
 * the offer data arrives, refreshed on resume and released when the page goes away.
 */
public interface IH5SkuService {

    void execute(String offerId, JSONObject globalData);

    /** True when the service asks for the page to be refreshed. */
    boolean refresh(String offerId, JSONObject globalData);

    void release(String offerId, JSONObject globalData);
}
