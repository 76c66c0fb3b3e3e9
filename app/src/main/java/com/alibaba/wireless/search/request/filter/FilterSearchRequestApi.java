/*
 * Sends a request for the number of offers that match a set of search filters.
 * requestFilterOfferNumber fills a GetFilterOfferNumberRequest with app identity values and with
 * each filter string that is not empty. It then hands the request to a fresh proxy, which calls
 * the API asynchronously. The reply reaches the caller only through the listener, typed as
 * GetFilterOfferNumberResponseData, the type that GetFilterOfferNumberResponse.getData returns.
 */
package com.alibaba.wireless.search.request.filter;

import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.search.request.SearchRequestProxy;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FilterSearchRequestApi {
    static {
        ReportUtil.addClassCallTime(-808889685);
    }

    /**
     * Builds a new SearchRequestProxy on each call, so every request gets its own proxy instance
     * instead of sharing one.
     */
    private static AliApiProxy getApiProxy() {
        return new SearchRequestProxy(null);
    }

    /**
     * Returns at once, and the reply arrives later through listener. Several arguments land in
     * fields with other names: productArea becomes province, pairValue becomes featurePair and
     * crossKeyword becomes verticalProductFlag.
     */
    public static void requestFilterOfferNumber(String keywords, String tagIds, String beforeFiltTag, String categoryId,
                                                String priceStart, String priceEnd, String quantityBegin, String productArea,
                                                String filtId, String pairValue, String crossKeyword, String filtCat,
                                                String selectedCat, V5RequestListener<GetFilterOfferNumberResponseData> listener) {
        GetFilterOfferNumberRequest request = new GetFilterOfferNumberRequest();

        AliApiProxy proxy = getApiProxy();

        request.setAppKey(AliConfig.getAppKey());
        request.setAppName("android");
        request.setAppVersion(AppUtil.getVersionName());
        // keywords is copied even when null or empty, unlike the optional filters below.
        request.setKeywords(keywords);
        // TextUtils.isEmpty treats null and "" alike, so an empty filter leaves its field null.
        // For example, with priceStart "" and priceEnd "100", only priceEnd is set.
        if (!TextUtils.isEmpty(tagIds))
            request.setTags(tagIds);
        if (!TextUtils.isEmpty(beforeFiltTag)) {
            request.setFiltOfferTags(beforeFiltTag);
        }
        if (!TextUtils.isEmpty(categoryId))
            request.setCategoryId(categoryId);
        if (!TextUtils.isEmpty(priceStart))
            request.setPriceStart(priceStart);
        if (!TextUtils.isEmpty(priceEnd))
            request.setPriceEnd(priceEnd);
        if (!TextUtils.isEmpty(quantityBegin))
            request.setQuantityBegin(quantityBegin);
        if(!TextUtils.isEmpty(productArea)){
            request.setProvince(productArea);
        }
        if (!TextUtils.isEmpty(filtId))
            request.setFiltId(filtId);
        if (!TextUtils.isEmpty(pairValue))
            request.setFeaturePair(pairValue);
        if (!TextUtils.isEmpty(crossKeyword))
            request.setVerticalProductFlag(crossKeyword);
        if (!TextUtils.isEmpty(filtCat))
            request.setPostCategoryIds(filtCat);
        if (!TextUtils.isEmpty(selectedCat))
            request.setProCategoryIds(selectedCat);
        proxy.asyncApiCall(request, GetFilterOfferNumberResponse.class, listener);
    }

}
