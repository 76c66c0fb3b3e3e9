/*
 * Static helpers for a user's favorites: two paged queries (companies and offers), a batch delete
 * and a single add. Each call builds a fresh request, fills its fields and sends it through a new
 * AliApiProxy with asyncApiCall. The result goes to the caller's NetDataListener rather than being
 * returned. No state is shared between calls beyond the constants, so the calls need no fixed
 * order; queryCount has an empty body and sends nothing.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import com.alibaba.wireless.favorite.offer.mtop.QueryFavoriteOfferRes;
import com.alibaba.wireless.favorite.offer.mtop.QueryFavoriteRequest;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

import java.util.Set;

public class FavoriteBO {
    /**
     * Both query methods send this fixed size, so only pageIndex changes from one page to the
     * next.
     */
    public static final int PAGE_SIZE = 10;
    private static final String TAG = "FavoriteBO";
    /**
     * These are the content-type values the two queries send: COMPANY for queryCompany and
     * OFFER_SALE for queryOffer.
     */
    public final static String FAVORITE_TYPE_COMPANY = "COMPANY";
    public final static String FAVORITE_TYPE_OFFER = "OFFER_SALE";

    /*
     * 查询数量（当前不发起请求）
     */
    public static void queryCount(boolean offer, final NetDataListener listener) {
    }

    /**
     * 查询公司
     */
    public static void queryCompany(int pageIndex, final NetDataListener listener) {
        QueryFavoriteRequest req = new QueryFavoriteRequest();
        // Only the company query sets its own API name; the offer query keeps the request's
        // default.
        req.setAPI_NAME("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoirteCompany");
        req.setPageIndex(pageIndex);
        req.setPageSize(PAGE_SIZE);
        req.setContentType(FAVORITE_TYPE_COMPANY);

        // Each call creates its own proxy. The class passed alongside the request differs per
        // method, and the result reaches the listener asynchronously.
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(req, QueryFavoriteCompanyRes.class, listener);
    }

    /**
     * 查询商品
     */
    public static void queryOffer(int pageIndex, final NetDataListener listener) {
        QueryFavoriteRequest req = new QueryFavoriteRequest();
        req.setPageIndex(pageIndex);
        req.setPageSize(PAGE_SIZE);
        req.setContentType(FAVORITE_TYPE_OFFER);

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(req, QueryFavoriteOfferRes.class, listener);
    }

    /**
     * 删除收藏
     */
    public static void deleteFavorite(String type, Set<Long> ids, final NetDataListener listener) {
        // A null or empty set returns early, so no request is sent and the listener is never
        // called.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        // type is forwarded without a check, unlike the queries, which fix their own content type.
        DelFavoriteRequest req = new DelFavoriteRequest();
        req.setContentType(type);
        StringBuilder sb = new StringBuilder();
        // Every id is followed by a comma, so ids 12 and 34 give "12,34," with a trailing comma.
        for (Long l : ids) {
            sb.append(l).append(",");
        }
        req.setContentIdDate(sb.toString());

        // Logs the same joined id string that was just placed on the request.
        Log.i(TAG, sb.toString());

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(req, DelFavoriteRes.class, listener);
    }

    // add favorite offer
    public static void addFavoriteOffer(String offerType, long offerId, final NetDataListener listener) {
        // The fields are assigned directly rather than through setters. The client label is fixed,
        // and needCollectedCount is always false for adds.
        AddFavoriteItemRequest req = new AddFavoriteItemRequest();
        req.contentType = offerType;
        req.contentId = offerId;
        req.client = "wireless buycenter";
        req.needCollectedCount = false;

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(req, AddFavoriteItemResponse.class, listener);
    }

}
