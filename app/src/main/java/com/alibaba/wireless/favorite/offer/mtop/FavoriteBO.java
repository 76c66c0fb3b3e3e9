/*
 * Static helpers that build request objects for favorite, subscription and balance calls and hand
 * each one to a new AliApiProxy for an asynchronous call. The result is parsed into a response
 * class chosen per method and delivered to the caller's NetDataListener. Every method first asks
 * InstrumentAPI whether the hook in $surgeonFlag supports that method's string key. If it does,
 * the arguments are boxed into an array and dispatched there instead. The favorite list queries
 * use a dedicated paged request type. The later methods all send an MboxStandardRequest to one API
 * name and differ only by cid and a JSON params object.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.favorite.supplier.mtop.QueryFavoriteCompanyRes;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.user.LoginStorage;

import java.util.Set;

/**
 * All members are static and no instance state exists, so callers use the class directly and each
 * call builds its own request and proxy.
 */
public class FavoriteBO {
    /**
     * Read at the top of every method and passed to InstrumentAPI.support together with that
     * method's key ("1" to "12"), which decides whether the normal body runs.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "FavoriteBO";

    /**
     * Sent as the contentType of the company list query; callers of deleteFavorite and
     * addFavoriteOffer may pass it as their type.
     */
    public static final String FAVORITE_TYPE_COMPANY = "COMPANY";

    /**
     * Sent as the contentType of the offer list query.
     */
    public static final String FAVORITE_TYPE_OFFER = "OFFER_SALE";

    /**
     * Fixed page size for both paged list queries; pageIndex is passed through as given, without
     * range checks.
     */
    public static final int PAGE_SIZE = 10;


    public static void queryCount(boolean offer, NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            Object[] arrayOfObject = new Object[2];
            arrayOfObject[0] = Boolean.valueOf(offer);
            arrayOfObject[1] = listener;
            surgeon.surgeon$dispatch("1",
                    arrayOfObject);
        }

    }

    public static void queryCompany(final int pageIndex, final NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook takes the call, the explicit return skips building and sending the
        // request.
        if (InstrumentAPI.support(surgeon, "2")) {
            Object[] arrayOfObject = new Object[2];
            arrayOfObject[0] = Integer.valueOf(pageIndex);
            arrayOfObject[1] = listener;
            surgeon.surgeon$dispatch("2", arrayOfObject);
            return;
        }
        // Asks for page pageIndex of favorited companies, PAGE_SIZE at a time, and parses the
        // reply as QueryFavoriteCompanyRes.
        QueryFavoriteRequest request = new QueryFavoriteRequest();
        request.setAPI_NAME("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoirteCompany");
        request.setPageIndex(pageIndex);
        request.setPageSize(PAGE_SIZE);
        request.setContentType(FAVORITE_TYPE_COMPANY);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, QueryFavoriteCompanyRes.class, listener);
    }

    public static void queryOffer(final int pageIndex, final NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        // Same flow as queryCompany, but the request carries the offer content type and the reply
        // is parsed as QueryFavoriteOfferRes.
        if (InstrumentAPI.support(surgeon, "3")) {
            Object[] arrayOfObject = new Object[2];
            arrayOfObject[0] = Integer.valueOf(pageIndex);
            arrayOfObject[1] = listener;
            surgeon.surgeon$dispatch("3",
                    arrayOfObject);
        } else {
            QueryFavoriteRequest request = new QueryFavoriteRequest();
            request.setPageIndex(pageIndex);
            request.setPageSize(PAGE_SIZE);
            request.setContentType(FAVORITE_TYPE_OFFER);
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(request, QueryFavoriteOfferRes.class, listener);
        }
    }

    /**
     * Removes several favorites of one content type in a single request.
     */
    public static void deleteFavorite(String type, Set<Long> items, NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = type;
            arrayOfObject[1] = items;
            arrayOfObject[2] = listener;
            surgeon.surgeon$dispatch("4",
                    arrayOfObject);
        } else if (items != null && !items.isEmpty()) {
            DelFavoriteRequest request = new DelFavoriteRequest();
            request.setContentType(type);
            // Joins the ids with a comma after each one, so a set iterating as 3 then 7 gives
            // "3,7,". The order follows the set's own iteration order.
            StringBuilder ids = new StringBuilder();
            for (Long itemid : items) {
                ids.append(itemid).append(",");
            }
            request.setContentIdDate(ids.toString());
            // Logs the joined id string under the FavoriteBO tag before the call is sent.
            Log.i(TAG, ids.toString());
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(request, DelFavoriteRes.class, listener);
        }

    }

    /**
     * Adds one favorite; contentId is boxed to Long only for the hook path.
     */
    public static void addFavoriteOffer(final String contentType, final long contentId, final NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = contentType;
            arrayOfObject[1] = Long.valueOf(contentId);
            arrayOfObject[2] = listener;
            surgeon.surgeon$dispatch("5",
                    arrayOfObject);
        } else {
            // This request type is filled through public fields rather than setters.
            AddFavoriteItemRequest request = new AddFavoriteItemRequest();
            request.contentType = contentType;
            request.contentId = contentId;
            // Fixed client label, and needCollectedCount is set to false, so both values are the
            // same on every add request.
            request.client = "wireless buycenter";
            request.needCollectedCount = false;
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(request, AddFavoriteItemResponse.class, listener);
        }
    }

    /**
     * 查询订阅商品数量
     */
    public static void asyncQueryNoticeNum(final NetDataListener listener){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = listener;
            surgeon.surgeon$dispatch("6",
                    arrayOfObject);
        } else {
            // Every MboxStandardRequest call here follows this shape: the shared API name, a cid
            // selecting the operation, method name "execute", and a JSON params object.
            MboxStandardRequest request = new MboxStandardRequest();
            request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            request.setCid("querySubSameOfferNum:querySubSameOfferNum");
            request.setMethodName("execute");
            JSONObject params = new JSONObject();
            // The user id is read from LoginStorage when this method runs, not cached, so it
            // reflects whoever is logged in at call time.
            params.put("userId", LoginStorage.getInstance().getUserId());
            request.setParams(params);
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(request, QuerySubSameOfferNumResponseData.class, listener);
        }
    }

    /**
     * 查询商品信息
     */
    public static void asyncQueryOfferInfo(final String offerId, final NetDataListener listener){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            Object[] arrayOfObject = new Object[2];
            arrayOfObject[0] = offerId;
            arrayOfObject[1] = listener;
            surgeon.surgeon$dispatch("7",
                    arrayOfObject);
        } else {
            MboxStandardRequest request = new MboxStandardRequest();
            request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            request.setCid("queryOffers:queryOffers");
            request.setMethodName("execute");
            JSONObject params = new JSONObject();
            // The single offerId string goes unchanged under the plural key "offerIds".
            params.put("offerIds", offerId);
            request.setParams(params);
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(request, QueryOfferInfoResponseData.class, listener);
        }
    }
    /**
     * 查询编辑信息
     */
    public static void asyncQueryOfferEditedInfo(final long id, final NetDataListener listener){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            Object[] arrayOfObject = new Object[2];
            // The primitive id is autoboxed to Long for the dispatch array and stored as a number
            // in params.
            arrayOfObject[0] = id;
            arrayOfObject[1] = listener;
            surgeon.surgeon$dispatch("8",
                    arrayOfObject);
        } else {
            MboxStandardRequest request = new MboxStandardRequest();
            request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            request.setCid("getSubSameOfferInfo:getSubSameOfferInfo");
            request.setMethodName("execute");
            JSONObject params = new JSONObject();
            params.put("id", id);
            request.setParams(params);
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(request, QueryEditInfoResponseData.class, listener);
        }
    }
    /**
     * 保存编辑信息
     */
    public static void asyncSaveEditInfo(final String offerId, final String userExpPrice, final String userPlanNum, final NetDataListener listener){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            Object[] arrayOfObject = new Object[4];
            arrayOfObject[0] = offerId;
            arrayOfObject[1] = userExpPrice;
            arrayOfObject[2] = userPlanNum;
            arrayOfObject[3] = listener;
            surgeon.surgeon$dispatch("9",
                    arrayOfObject);
        } else {

            MboxStandardRequest request = new MboxStandardRequest();
            request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            request.setCid("saveSubSameOfferInfo:saveSubSameOfferInfo");
            request.setMethodName("execute");
            // Sends the current user id plus offerId, userExpPrice and userPlanNum, all passed
            // through as strings without parsing or validation.
            JSONObject params = new JSONObject();
            params.put("userId", LoginStorage.getInstance().getUserId());
            params.put("offerId", offerId);
            params.put("userExpPrice", userExpPrice);
            params.put("userPlanNum", userPlanNum);
            request.setParams(params);
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(request, SaveEditInfoResponseData.class, listener);
        }
    }
    /**
     * 增加订阅数
     */
    public static void asyncIncreaseSubNum(final NetDataListener listener){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = listener;
            surgeon.surgeon$dispatch("10",
                    arrayOfObject);
        } else {
            MboxStandardRequest request = new MboxStandardRequest();
            request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            request.setCid("incrSubTotalNum:incrSubTotalNum");
            request.setMethodName("execute");
            JSONObject params = new JSONObject();
            // Only the current user id is sent; the reply is parsed as IncreaseNumResponseData.
            params.put("userId", LoginStorage.getInstance().getUserId());
            request.setParams(params);
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(request, IncreaseNumResponseData.class, listener);

        }
    }
    /**
     * 取消订阅
     */
    public static void asyncCancelSub(final String offerId, final NetDataListener listener){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            Object[] arrayOfObject = new Object[2];
            arrayOfObject[0] = offerId;
            arrayOfObject[1] = listener;
            surgeon.surgeon$dispatch("11",
                    arrayOfObject);
        } else {
            MboxStandardRequest request = new MboxStandardRequest();
            request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            request.setCid("cancelSubSameOffer:cancelSubSameOffer");
            request.setMethodName("execute");
            JSONObject params = new JSONObject();
            // Identifies the subscription to cancel by the current user id and the given offerId.
            params.put("userId", LoginStorage.getInstance().getUserId());
            params.put("offerId", offerId);
            request.setParams(params);
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(request, CancelSubResponseData.class, listener);
        }
    }
    /**
     * 查询余额等
     */
    public static void asyncQueryAccBal(final NetDataListener listener){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = listener;
            surgeon.surgeon$dispatch("12",
                    arrayOfObject);
        } else {
            MboxStandardRequest request = new MboxStandardRequest();
            request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            request.setCid("queryAccBal:queryAccBal");
            request.setMethodName("execute");
            JSONObject params = new JSONObject();
            // Besides the user id, bizCode "mall" and currency 1 are fixed values sent on every
            // call.
            params.put("userId", LoginStorage.getInstance().getUserId());
            params.put("bizCode", "mall");
            params.put("currency", Integer.valueOf(1));
            request.setParams(params);
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(request, QueryAccBalResponseData.class, listener);
        }
    }
}
