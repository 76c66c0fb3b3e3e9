/*
 * Static entry points that turn screen-level arguments into typed network requests and send them
 * asynchronously. Each method builds one request object and fills it from its arguments and from
 * process-wide singletons: the login store for member, user and session ids, the device id
 * manager, and the last known location. It then hands the request, a response class and the
 * caller's listener to a fresh proxy, and results come back only through that listener. The search
 * overloads narrow step by step into a few full builders, so a new search parameter must be
 * threaded through every overload. Apart from one page-size constant, the class keeps no state.
 */
package com.alibaba.wireless.v5.request;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetTopicTagsAndOffersRequest;
import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponse;
import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResult;
import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetNavigationTabRequest;
import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetNavigationTabResponse;
import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResult;
import com.alibaba.wireless.v5.topic.mtop.MtopAlibabaSubscribeInfoServiceGetBrowseCountRequest;
import com.alibaba.wireless.v5.topic.mtop.MtopAlibabaSubscribeInfoServiceGetBrowseCountResponse;
import com.alibaba.wireless.v5.topic.mtop.MtopAlibabaSubscribeInfoServiceGetBrowseCountResponseData;
import com.alibaba.wireless.v5.topic.mtop.TopicGroupRequest;
import com.alibaba.wireless.v5.topic.mtop.TopicGroupResponse;
import com.alibaba.wireless.v5.topic.mtop.TopicGroupResponseData;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.v5.myali.cardcouponpackage.mtop.Mtop1688MobileVIPCardServiceReceiveRequest;
import com.alibaba.wireless.v5.myali.cardcouponpackage.mtop.Mtop1688MobileVIPCardServiceReceiveResponse;
import com.alibaba.wireless.v5.myali.cardcouponpackage.mtop.Mtop1688MobileVIPCardServiceReceiveResponseData;
import com.alibaba.wireless.v5.myali.cardcouponpackage.mtop.Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationRequest;
import com.alibaba.wireless.v5.myali.cardcouponpackage.mtop.Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationResponse;
import com.alibaba.wireless.v5.myali.cardcouponpackage.mtop.Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationResponseData;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoRequest;
import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoResponse;
import com.alibaba.wireless.v5.request.myali.MtopAliUpgradeGetUpgradeInfoRequest;
import com.alibaba.wireless.v5.request.myali.MtopAliUpgradeGetUpgradeInfoResponse;
import com.alibaba.wireless.v5.request.myali.MtopAliUpgradeGetUpgradeInfoResponseData;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.pick.model.PickTitleData;
import com.alibaba.wireless.v5.pick.request.PickHeaderRequest;
import com.alibaba.wireless.v5.purchase.mtop.model.VolumeData;
import com.alibaba.wireless.v5.purchase.mtop.request.VolumeRequest;
import com.alibaba.wireless.v5.repid.mtop.model.BatchAddCart;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidSkuPriceForMockData;
import com.alibaba.wireless.v5.repid.mtop.net.RepidComponentQuerySkuPriceForRequest;
import com.alibaba.wireless.v5.repid.mtop.net.RepidComponentRequireLoginRequest;
import com.alibaba.wireless.v5.request.myali.MtopSycmAlibabaRealtimeGetRequest;
import com.alibaba.wireless.v5.request.myali.MtopSycmAlibabaRealtimeGetResponse;
import com.alibaba.wireless.v5.request.myali.MtopSycmAlibabaRealtimeGetResponseData;
import com.alibaba.wireless.v5.request.myali.V5MyAliTradeInfoBuyerRequest;
import com.alibaba.wireless.v5.request.myali.V5MyAliUNCardRequest;
import com.alibaba.wireless.v5.request.myali.V5MyAliUNCardResponse;
import com.alibaba.wireless.v5.request.myali.V6MyAliFootprinterRequest;
import com.alibaba.wireless.v5.request.myali.V6MyFootprintResponse;
import com.alibaba.wireless.v5.request.myali.V6MyFootprintResponseData;
import com.alibaba.wireless.v5.request.myali.V5MyAliTradeInfoBuyerResponse;
import com.alibaba.wireless.v5.request.myali.V5MyAliTradeInfoBuyerResponseData;
import com.alibaba.wireless.v5.request.myali.V5MyAliTradeInfoSellerRequest;
import com.alibaba.wireless.v5.request.myali.V5MyAliTradeInfoSellerResponse;
import com.alibaba.wireless.v5.request.myali.V5MyAliTradeInfoSellerResponseData;
import com.alibaba.wireless.v5.request.myali.MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest;
import com.alibaba.wireless.v5.request.myali.MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse;
import com.alibaba.wireless.v5.request.myali.MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData;
import com.alibaba.wireless.v5.request.myali.V5FeedBackServiceCreateSuggestRequest;
import com.alibaba.wireless.v5.request.myali.V5FeedBackServiceCreateSuggestResponse;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestResponseData;
import com.alibaba.wireless.v5.request.myali.V5FeedBackServiceGetCategoryInfoRequest;
import com.alibaba.wireless.v5.request.myali.V5FeedBackServiceGetCategoryInfoResponse;
import com.alibaba.wireless.v5.request.myali.V5FeedBackServiceGetCategoryInfoResponseData;
import com.alibaba.wireless.v5.request.myali.V5MyAliAppreferralRequest;
import com.alibaba.wireless.v5.request.myali.V5MyAliAppreferralResponse;
import com.alibaba.wireless.v5.request.myali.V5MyAliAppreferralResponseData;
import com.alibaba.wireless.v5.request.search.I2IResultResponseData;
import com.alibaba.wireless.v5.request.search.LivingFeedByHouseNoRequest;
import com.alibaba.wireless.v5.request.search.LivingFeedByHouseNoResponse;
import com.alibaba.wireless.v5.request.search.LivingFeedByHouseNoResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688ActivityTypeServiceGetActivityTypesRequest;
import com.alibaba.wireless.v5.request.search.Mtop1688ActivityTypeServiceGetActivityTypesResponse;
import com.alibaba.wireless.v5.request.search.Mtop1688ActivityTypeServiceGetActivityTypesResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688BsrindexsreadServiceQuerybyloginidRequest;
import com.alibaba.wireless.v5.request.search.Mtop1688BsrindexsreadServiceQuerybyloginidResponse;
import com.alibaba.wireless.v5.request.search.Mtop1688CompanyServiceGetCompanysRequest;
import com.alibaba.wireless.v5.request.search.Mtop1688CompanyServiceGetCompanysResponse;
import com.alibaba.wireless.v5.request.search.Mtop1688CompanyServiceGetCompanysResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688I2iServiceGetI2IResultRequest;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetI2IResultResponse;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponse;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferserviceGetoffersRequest;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetDistanceStatisticsDataRequest;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataRequest;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponse;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetIndustryDistrictRequest;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetIndustryDistrictResponse;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetIndustryDistrictResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetOfferHotKeywordsRequest;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetOfferHotKeywordsResponse;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetOfferPriceRequest;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetOfferPriceResponse;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetOfferPriceResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688SuggestServiceGetSuggestWordsRequest;
import com.alibaba.wireless.v5.request.search.Mtop1688SuggestServiceGetSuggestWordsResponse;
import com.alibaba.wireless.v5.request.search.Mtop1688SuggestServiceGetSuggestWordsResponseData;
import com.alibaba.wireless.v5.request.search.MtopAliMediaGetResourceInfoRequest;
import com.alibaba.wireless.v5.request.search.MtopAliMediaGetResourceInfoResponse;
import com.alibaba.wireless.v5.request.search.OffersResponse;
import com.alibaba.wireless.v5.request.search.OffersResponseData;
import com.alibaba.wireless.v5.request.search.OfferserviceGetfilterRequest;
import com.alibaba.wireless.v5.request.search.OfferserviceGetfilterResponse;
import com.alibaba.wireless.v5.request.search.OfferserviceGetfilterResponseData;
import com.alibaba.wireless.v5.request.search.SearchGetAdvDataRequest;
import com.alibaba.wireless.v5.request.search.SearchGetAdvDataResponse;
import com.alibaba.wireless.v5.request.search.SearchGetAdvDataResponseData;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.v5.search.searchimage.mtop.MtopSearchImageOffersResponseData;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersResponseModel;
import com.alibaba.wireless.v5.search.searchimage.request.MtopSearchImageOffersRequest;
import com.alibaba.wireless.v5.search.searchmvvm.pojo.SearchGetOffersReponse;
import com.alibaba.wireless.v5.search.searchmvvm.pojo.SearchGetOffersResponseData;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.List;

/**
 * V5版数据请求入口
 * 封装底层请求,提供高层的接口进行数据请求
 */
public class V5RequestApi {
    /**
     * Page size for the company search, nearby-offer search, config-offer search and topic-tag
     * requests. requestSearchOffers sends 10 and requestZeroAndLessOffers sends a literal 20
     * instead, so changing this constant does not change those two.
     */
    public final static int PAGE_SIZE = 20;

    /**
     * Creates a new V5RequestProxy, constructed with null, on every call, so requests share no
     * proxy instance. Most methods send through it. The SKU price, batch cart, pick header and
     * volume methods build a plain AliApiProxy instead.
     */
    private static AliApiProxy getApiProxy() {
        return new V5RequestProxy(null);
    }

    /**
     * 请求 I2I 结果的 offer 列表
     *
     * @param keyword
     * @param i2iOfferIds
     * @param sort
     * @param categoryId
     * @param sortDescend
     * @param listener
     * @param pageId
     */
    public static void requestZeroAndLessOffers(String keyword, String i2iOfferIds, String sort, long categoryId, boolean sortDescend, V5RequestListener<I2IResultResponseData> listener, String pageId) {
        AliApiProxy apiProxy = getApiProxy();
        // One request object is built per call and is not reused, so the caller may fire this
        // repeatedly without requests interfering.
        Mtop1688I2iServiceGetI2IResultRequest apiRequest = new Mtop1688I2iServiceGetI2IResultRequest();
        apiRequest.setKeywords(keyword);
        apiRequest.setCategoryId(categoryId);
        // The device id here comes from the application's UUID string, not from DeviceIDManager as
        // in the other searches, so the two may carry different identifiers for the same device.
        apiRequest.setDeviceId(AliBaseApplication.getInstance().getDeviceUUIDString());
        // Always the first page of 20. Callers cannot page through this result, because there is
        // no page parameter.
        apiRequest.setBeginPage(1L);
        apiRequest.setPageSize(20L);
        apiRequest.setUserAgent("android");
        apiRequest.setShowRelativeWords(true);
        apiRequest.setI2iOfferIds(i2iOfferIds);
        // The member id is read at call time. A login or logout between two calls changes the
        // value sent.
        apiRequest.setLastLoginMemberId(LoginStorage.getInstance().getMemberId());
        apiRequest.setPageId(pageId);
        // The sort name and direction are copied as given. A null sort is passed through and not
        // replaced by a default.
        apiRequest.setSortType(sort);
        apiRequest.setDescendOrder(sortDescend);
        // The only request in this class sent with asyncApiCacheCall rather than asyncApiCall.
        apiProxy.asyncApiCacheCall(apiRequest, Mtop1688OfferServiceGetI2IResultResponse.class, listener);
    }

    /**
     * Filter-model overload of the main offer search. It uses the device's last known location as
     * the search center and passes null in the distance position, so the request's distance stays
     * null. Filter getters map by position: sale becomes activityType, trade the minimum quantity,
     * priceH the maximum and priceL the minimum price. hasSessionId travels as pageId and
     * bucket_key_list as bucketIds.
     */
    public static void requestSearchOffers(String keyword, SearchFilterModel filter, String sortType, boolean sortDescend, long currentPage, String hasSessionId, String bucket_key_list, V5RequestListener<OffersResponseData> listener) {
        // A null filter is replaced by a default model so that every getter below can be called.
        // The model's defaults then decide the category, region and price values sent.
        if (filter == null) {
            filter = new SearchFilterModel();
        }

        // getLastLocation() is dereferenced with no null check on either line, so this path relies
        // on it returning an object. Both coordinates are strings, as the request fields expect.
        String centerLat = LocateManager.getLastLocation().getLatitude();
        String centerLong = LocateManager.getLastLocation().getLongtitude();
        // Passed in the distance position of the full builder, so this path always sends a null
        // distance.
        String quaterId = null;

        requestSearchOffers(keyword, filter.getCategoryValue(), centerLat, centerLong, filter.getProvince(), filter.getCity(), quaterId,
                sortType, sortDescend, currentPage, filter.getSale(), filter.getTrade(), filter.getPriceH(), filter.getPriceL(), filter.getFeatureValue(),filter.getVerticalProductFlag(), filter.getOriginalCountry(), filter.getFiltId(),
                filter.getTags(),listener, hasSessionId, bucket_key_list, filter.getUniqfield());
    }

    /**
     * Overload for searches where the caller supplies the center point, distance, vertical product
     * flag and filter id, rather than taking them from the filter model or the location manager.
     * sessionId becomes the request's pageId and bucketIds is passed on unchanged.
     */
    public static void requestSearchOffers(String keyword, SearchFilterModel filter, String lat, String lng, String distance, String sortType, boolean sortDescend, long currentPage, String verticalProductFlag, String filtId, V5RequestListener<OffersResponseData> listener, String sessionId, String bucketIds) {
        if (filter == null) {
            filter = new SearchFilterModel();
        }
        // Tags and uniqfield still come from the filter model. The caller's verticalProductFlag
        // and filtId replace the filter's own values.
        requestSearchOffers(keyword, filter.getCategoryValue(), lat, lng, filter.getProvince(), filter.getCity(), distance,
                sortType, sortDescend, currentPage, filter.getSale(), filter.getTrade(), filter.getPriceH(), filter.getPriceL(), filter.getFeatureValue(),verticalProductFlag, filter.getOriginalCountry(), filtId,filter.getTags(),listener, sessionId, bucketIds, filter.getUniqfield());
    }

    /**
     * Overload without filter id, tags or uniqfield. It fills them with empty strings and null, so
     * the request carries an empty filtId and tags and a null uniqfield. As in the full builder,
     * maxPrice comes before minPrice in the parameter list.
     */
    public static void requestSearchOffers(String keyword, long categoryId, String lat, String lng, String province, String city, String distance, String sortType, boolean sortDescend, long currentPage, String activityType, int minQuantity, double maxPrice, double minPrice, String featurePair,String verticalFlag,String originalCountry, V5RequestListener<OffersResponseData> listener, String sessionId, String bucketIds) {
        requestSearchOffers(keyword, categoryId, lat, lng, province, city, distance,
                sortType, sortDescend, currentPage, activityType, minQuantity, maxPrice, minPrice, featurePair,verticalFlag, originalCountry, "", "", listener, sessionId, bucketIds,null);
    }

    /**
     * Full offer-search builder that every requestSearchOffers overload ends in. Parameter order
     * is maxPrice then minPrice, but they are stored the other way round: minPrice 5.0 and
     * maxPrice 50.0 give priceStart 5.0 and priceEnd 50.0. pageId here is the session id the
     * overloads pass on.
     */
    public static void requestSearchOffers(String keyword, long categoryId, String lat, String lng, String province, String city, String distance, String sortType, boolean sortDescend, long currentPage, String activityType,int minQuantity, double maxPrice, double minPrice,String featurePair,String verticalProductFlag,String originalCountry, String filtId,String tags,V5RequestListener<OffersResponseData> listener, String pageId, String bucketIds,String uniqField) {
        AliApiProxy apiProxy = getApiProxy();
        Mtop1688OfferserviceGetoffersRequest apiRequest = new Mtop1688OfferserviceGetoffersRequest();
        // Every argument is copied as given. Nulls and empty strings reach the request unchanged,
        // and no defaults are applied here.
        apiRequest.keywords = keyword;
        apiRequest.categoryId = categoryId;
        apiRequest.centerLati = lat;
        apiRequest.centerLongi = lng;
        apiRequest.province = province;
        apiRequest.city = city;
        apiRequest.distance = distance;
        apiRequest.sortType = sortType;
        // The direction flag is sent together with sortType. A false value is sent as well, not
        // only a true one.
        apiRequest.descendOrder = sortDescend;
        // currentPage goes straight to beginPage. The caller owns the page counter and must start
        // it at the value the server treats as the first page.
        apiRequest.beginPage = currentPage;
        apiRequest.activityType = activityType;
        apiRequest.quantityBegin = minQuantity;
        // priceStart takes the minimum and priceEnd the maximum, the reverse of their order in the
        // parameter list.
        apiRequest.priceStart = minPrice;
        apiRequest.priceEnd = maxPrice;
        apiRequest.verticalProductFlag = verticalProductFlag;
        apiRequest.originalCountry = originalCountry;
        // Read at send time, so successive pages of one search can carry different member ids if
        // the login changes in between.
        apiRequest.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
        apiRequest.featurePair = featurePair;
        // The UT device id and the DeviceIDManager id a few lines below are separate identifiers,
        // and both are sent.
        apiRequest.utdid = UTDevice.getUtdid(AppUtil.getApplication());
        // Ten offers per page here, not PAGE_SIZE, and a literal long rather than the shared
        // constant.
        apiRequest.pageSize = 10L;
        // A shared constant from SearchSNUTUtil, so every offer search in this class sends the
        // same value.
        apiRequest.millionSecondRealtime = SearchSNUTUtil.MILLION_STR;
        apiRequest.filtId = filtId;
        apiRequest.tags = tags;
        apiRequest.uniqfield = uniqField;
        apiRequest.userAgent = "android";

        apiRequest.bucketIds = bucketIds;
        // The device id is copied only when non-null. Without one, the request keeps its field's
        // initial value.
        String deviceId = DeviceIDManager.getInstance().getDeviceID(AliBaseApplication.getInstance());
        if (deviceId != null) {
            apiRequest.deviceId = deviceId;
        }
        // appName and userAgent are both the fixed string "android".
        apiRequest.appName = "android";
        apiRequest.pageId = pageId;
        // Parsed as OffersResponse, and the listener receives OffersResponseData.
        apiProxy.asyncApiCall(apiRequest, OffersResponse.class, listener);
    }

    /**
     * Sends the login id to the Bsrindexsread query service. The caller's plain NetDataListener
     * receives the result, with no typed V5 listener in between.
     */
    public static void requestSingleUserBsrIndex(String loginId, NetDataListener listener) {
        Mtop1688BsrindexsreadServiceQuerybyloginidRequest apiRequest = new Mtop1688BsrindexsreadServiceQuerybyloginidRequest();
        apiRequest.setLoginId(loginId);
        AliApiProxy apiProxy = getApiProxy();
        apiProxy.asyncApiCall(apiRequest, Mtop1688BsrindexsreadServiceQuerybyloginidResponse.class, listener);
    }

    /**
     * 按名称获取资源信息
     *
     * @param key
     * @param mNetListener
     */
    public static void requestResourceInfo(String key, NetDataListener mNetListener) {
        MtopAliMediaGetResourceInfoRequest mMediaRequest = new MtopAliMediaGetResourceInfoRequest();
        mMediaRequest.setName(key);
        AliApiProxy mApiProxy = getApiProxy();
        // A new proxy per call, as elsewhere, and the result goes to the caller's NetDataListener.
        mApiProxy.asyncApiCall(mMediaRequest, MtopAliMediaGetResourceInfoResponse.class, mNetListener);
    }

    /**
     * Company search driven by a filter model. Category, city and feature come from the filter,
     * and distance is always null on this path. A null filter is replaced by defaults, as in the
     * offer search, and pageId is passed through.
     */
    public static void requestSearchCompanys(String keyword, SearchFilterModel filter, String lat, String lng, String sortType, long beginPage, int bizType, V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData> listener, String pageId) {
        if (filter == null) {
            filter = new SearchFilterModel();
        }
        // The filter's province is not used here. Company searches take only the city.
        requestSearchCompanys(keyword, filter.getCategoryValue(), lat, lng, filter.getCity(), null,
                sortType, beginPage, bizType, filter.getFeatureValue(), listener, pageId);
    }

    /**
     * Public typed entry. It restricts the listener to V5RequestListener and otherwise forwards
     * every argument unchanged to searchCompanys.
     */
    public static void requestSearchCompanys(String keywords, long cid, String centerLat, String centerLng, String city, String distance, String sortType, long beginPage, int bizType, String featurePair, V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData> listener, String pageId) {
        searchCompanys(keywords, cid, centerLat, centerLng, city, distance, sortType, beginPage, bizType, featurePair, listener, pageId);
    }

    /**
     * Shared builder for all company searches. It takes the base NetDataListener, so both the util
     * V5RequestListener and the same-package V5RequestListener used by the V6 method can be
     * passed. Strings are copied as given, and only bizType and deviceId are conditional.
     */
    private static void searchCompanys(String keywords, long cid, String centerLat, String centerLng, String city, String distance, String sortType, long beginPage, int bizType, String featurePair, NetDataListener listener, String pageId) {
        AliApiProxy apiProxy = getApiProxy();
        Mtop1688CompanyServiceGetCompanysRequest apiRequest = new Mtop1688CompanyServiceGetCompanysRequest();
        apiRequest.keywords = keywords;
        apiRequest.categoryId = cid;
        apiRequest.centerLati = centerLat;
        apiRequest.centerLongi = centerLng;
        apiRequest.city = city;
        apiRequest.distance = distance;
        apiRequest.sortType = sortType;

        // The page number comes from the caller and is not checked. Feature travels under the
        // request's feature field, not featurePair as in the offer requests.
        apiRequest.beginPage = beginPage;
        apiRequest.feature = featurePair;
        // bizType is only copied when positive. Zero or a negative value leaves the request field
        // at its initial value, and the V6 search always passes 0.
        if (bizType > 0) {
            apiRequest.bizType = bizType;
        }
        // PAGE_SIZE, so 20 companies per page.
        apiRequest.pageSize = PAGE_SIZE;
        apiRequest.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
        apiRequest.userAgent = "android";
        String deviceId = DeviceIDManager.getInstance().getDeviceID(AliBaseApplication.getInstance());
        if (deviceId != null) {
            apiRequest.deviceId = deviceId;
        }
        // May be null, as in the V6 search, and is passed through unchanged.
        apiRequest.pageId = pageId;
        apiProxy.asyncApiCall(apiRequest, Mtop1688CompanyServiceGetCompanysResponse.class, listener);
    }

    /**
     * Nearby company search, sorted by the fixed sort name "distance". A logged-in user searches
     * with a null keyword and a guest with the default keyword, so results differ by login state
     * as well as by location.
     */
    public static void requestSearchNearbyCompanys(String lat, String lng, String city, String distance, long beginPage, long cid, String featurePair, int bizType, V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData> listener, String pageId) {
        // 未登录时使用默认关键词
        String queryWord = "服装";
        // Login is judged here by a non-empty session id, whereas requestSearchCategory judges it
        // by the member id.
        if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            queryWord = null;
        }

        // Goes through the public typed overload, so the same builder and PAGE_SIZE apply.
        requestSearchCompanys(queryWord, cid, lat, lng, city, distance, "distance", beginPage, bizType, featurePair, listener, pageId);

    }

    /**
     * V6 nearby company search: the companies within distance (km) of the point, nearest first.
     * Longitude comes before latitude here; beginPage 1, no category or feature.
     */
    public static void requestSearchNearbyCompanyV6(String lng, String lat, String keywords, String city, String distance, com.alibaba.wireless.v5.request.V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData> listener) {
        // Passes category 0, bizType 0 (so no bizType is set), page 1, a null feature and a null
        // pageId. lat and lng are passed in the builder's latitude-first order, although this
        // method takes longitude first.
        searchCompanys(keywords, 0, lat, lng, city, distance, "distance", 1, 0, null, listener, null);
    }

    /**
     * Nearby offer search around the given point. As in requestSearchNearbyCompanys, a guest
     * (no session id) searches with the default keyword and a logged-in user with none; sortType
     * null leaves the order to the server.
     */
    public static void requestSearchNearbyOffers(String lat, String lng, String province, String city, String distance, long beginPage, long categoryId, float minPrice, float maxPrice, int minQuantity, String featurePair, String activityType, String sortType, V5RequestListener<Mtop1688OfferServiceGetOffersResponseData> listener, String pageId) {
        // 未登录时使用默认关键词
        String queryWord = "服装";
        if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            queryWord = null;
        }
        // Builds the offer request directly instead of going through requestSearchOffers. Fields
        // that method sets, such as utdid, descendOrder, appName and the filter id, stay unset
        // here.
        AliApiProxy apiProxy = getApiProxy();
        Mtop1688OfferserviceGetoffersRequest apiRequest = new Mtop1688OfferserviceGetoffersRequest();
        // Null for a logged-in user, so the search is driven only by location, category and
        // filters.
        apiRequest.keywords = queryWord;
        apiRequest.categoryId = categoryId;
        apiRequest.centerLati = lat;
        apiRequest.centerLongi = lng;
        apiRequest.province = province;
        apiRequest.city = city;
        apiRequest.distance = distance;
        apiRequest.sortType = sortType;
        apiRequest.beginPage = beginPage;
        apiRequest.activityType = activityType;
        apiRequest.quantityBegin = minQuantity;
        // Float prices widen into the request's price fields and are not rounded. For example,
        // 9.9f becomes 9.899999618530273, not exactly 9.9.
        apiRequest.priceStart = minPrice;
        apiRequest.priceEnd = maxPrice;
        apiRequest.featurePair = featurePair;
        apiRequest.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
        // PAGE_SIZE (20) per page, twice the page size of requestSearchOffers.
        apiRequest.pageSize = PAGE_SIZE;
        apiRequest.userAgent = "android";
        String deviceId = DeviceIDManager.getInstance().getDeviceID(AliBaseApplication.getInstance());
        if (deviceId != null) {
            apiRequest.deviceId = deviceId;
        }
        apiRequest.pageId = pageId;
        // Parsed as Mtop1688OfferServiceGetOffersResponse, a different response class from the one
        // requestSearchOffers uses for the same request type.
        apiProxy.asyncApiCall(apiRequest, Mtop1688OfferServiceGetOffersResponse.class, listener);
    }

    /**
     * The count goes to the rescnt field with no bounds check, and the current member id is
     * attached. It may be empty for a guest.
     */
    public static void requestSearchHotWord(long topHotWordCount, V5RequestListener<Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        Mtop1688SmartQueryServiceGetOfferHotKeywordsRequest apiRequest = new Mtop1688SmartQueryServiceGetOfferHotKeywordsRequest();
        apiRequest.rescnt = topHotWordCount;
        apiRequest.memberId = LoginStorage.getInstance().getMemberId();
        apiProxy.asyncApiCall(apiRequest, Mtop1688SmartQueryServiceGetOfferHotKeywordsResponse.class, listener);
    }

    /**
     * Only the keyword is sent, with no member or device id.
     */
    public static void requestIndustryDistrict(String key, V5RequestListener<Mtop1688SmartQueryServiceGetIndustryDistrictResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        Mtop1688SmartQueryServiceGetIndustryDistrictRequest apiRequest = new Mtop1688SmartQueryServiceGetIndustryDistrictRequest();
        apiRequest.keywords = key;
        apiProxy.asyncApiCall(apiRequest, Mtop1688SmartQueryServiceGetIndustryDistrictResponse.class, listener);
    }

    /**
     * Sends the activity-type request with no fields set. The listener receives the activity types
     * the server returns.
     */
    public static void requestSearchFilterPreferencef(V5RequestListener<Mtop1688ActivityTypeServiceGetActivityTypesResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        Mtop1688ActivityTypeServiceGetActivityTypesRequest apiRequest = new Mtop1688ActivityTypeServiceGetActivityTypesRequest();
        apiProxy.asyncApiCall(apiRequest, Mtop1688ActivityTypeServiceGetActivityTypesResponse.class, listener);
    }

    /**
     * Category statistics for a keyword search, scoped by category id, feature pair and vertical
     * product flag. No location or member id is added.
     */
    public static void requestSearchCategory(String keyword, long searchcid, String featurePair, String verticalProductFlag, V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        Mtop1688SmartNavigationServiceGetStatisticsDataRequest apiRequest = new Mtop1688SmartNavigationServiceGetStatisticsDataRequest();
        apiRequest.keywords = keyword;
        apiRequest.categoryId = searchcid;
        apiRequest.feature = featurePair;
        apiRequest.verticalProductFlag = verticalProductFlag;
        apiProxy.asyncApiCall(apiRequest, Mtop1688SmartNavigationServiceGetStatisticsDataResponse.class, listener);
    }

    /**
     * Distance-bounded overload. It returns the same response class as the overload above but
     * sends a different request, with center point, city and distance.
     */
    public static void requestSearchCategory(String keyword, long searchcid, String featurePair, String city, String distance, String centerLat, String centerLong, V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        Mtop1688SmartNavigationServiceGetDistanceStatisticsDataRequest apiRequest = new Mtop1688SmartNavigationServiceGetDistanceStatisticsDataRequest();
        apiRequest.categoryId = searchcid;
        apiRequest.city = city;
        apiRequest.distance = distance;
        apiRequest.centerLati = centerLat;
        apiRequest.centerLongi = centerLong;
        // Fixed at 10, whatever the caller needs.
        apiRequest.count = 10;

        // Login is judged by the member id here. A member sends lastLoginMemberId, and a guest
        // gets the default keyword instead.
        String memberId = LoginStorage.getInstance().getMemberId();
        if (!TextUtils.isEmpty(memberId)) {
            apiRequest.lastLoginMemberId = memberId;
        } else {
            // 未登录时使用默认关键词
            apiRequest.keywords = "服装";
        }
        apiProxy.asyncApiCall(apiRequest, Mtop1688SmartNavigationServiceGetStatisticsDataResponse.class, listener);
    }

    /**
     * Gray-update check. The caller supplies the OS and app versions, the device model is added,
     * and device id, city and user id are each added only when non-empty.
     */
    public static void requestAppUpdataInfo(String osVersion, String version, V5RequestListener<AppGrayUpdateInfoResponseModel> listener) {
        AliApiProxy apiProxy = getApiProxy();
        AppGrayUpdateInfoRequest apiRequest = new AppGrayUpdateInfoRequest();
        apiRequest.setOsVersion(osVersion);
        apiRequest.setAppVersion(version);
        apiRequest.setModel(Build.MODEL);
        // Uses getLocalDeviceID, unlike the searches, which call getDeviceID. An empty id is left
        // off.
        String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(AliBaseApplication.getInstance());
        if (!TextUtils.isEmpty(deviceId)) {
            apiRequest.setDeviceId(deviceId);
        }

        // getLastLocation() is dereferenced without a null check. Only a non-empty city is sent,
        // and getCity() is called a second time to copy it.
        LocateInfo lastLocation = LocateManager.getLastLocation();
        if (!TextUtils.isEmpty(lastLocation.getCity())) {
            apiRequest.setCity(lastLocation.getCity());
        }

        // This request carries the user id, whereas the searches carry the member id.
        String userId = LoginStorage.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            apiRequest.setUserId(userId);
        }

        apiProxy.asyncApiCall(apiRequest, AppGrayUpdateInfoResponse.class, listener);
    }

    /**
     * 请求最新的App Update信息
     *
     * @param listener
     */
    public static void requestNewestAppUpdateInfo(V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        MtopAliUpgradeGetUpgradeInfoRequest requestData = new MtopAliUpgradeGetUpgradeInfoRequest();
        // No fields are set, so the request is sent exactly as constructed.
        apiProxy.asyncApiCall(requestData, MtopAliUpgradeGetUpgradeInfoResponse.class, listener);
    }

    /**
     * 删除用户足迹
     *
     * @param offerIDs
     * @param listener
     */
    public static void requestDeleteUserFootprints(String offerIDs, com.alibaba.wireless.v5.request.V5RequestListener<MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData> listener) {
        MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest requestData = new MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest();
        // The device id is set even when null, unlike the searches, which skip a null id.
        String deviceId = DeviceIDManager.getInstance().getDeviceID(AliBaseApplication.getInstance());
        requestData.setDeviceId(deviceId);
        // The member id is stored in the request's userId field.
        String userId = LoginStorage.getInstance().getMemberId();
        requestData.setUserId(userId);
        // The single string is passed through unchanged, and no splitting or validation happens
        // here.
        requestData.setOfferIds(offerIDs);
        AliApiProxy apiProxy = getApiProxy();
        apiProxy.asyncApiCall(requestData, MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse.class, listener);
    }

    /**
     * 上传反馈数据
     *
     * @param uid     设备ID
     * @param content 反馈内容
     * @param userId  用户ID
     * @param imgs    图片URL
     * @param version 版本
     * @param mobile  电话
     * @param listener
     */
    public static void requestFeedbackData(String uid, String content, String userId, List<String> imgs, String version, long categoryId, String mobile, String deviceModel, String sysVersion, V5RequestListener<V5FeedBackServiceCreateSuggestResponseData> listener) {
        // Optional fields are set only when present. Content, category, device model, system
        // version and device version are always copied, even when null.
        AliApiProxy apiProxy = getApiProxy();
        V5FeedBackServiceCreateSuggestRequest requestData = new V5FeedBackServiceCreateSuggestRequest();
        requestData.setContent(content);
        requestData.setCategoryId(categoryId);
        // The data source is always the fixed string "android".
        requestData.setDataSource("android");
        requestData.setDeviceId(uid);
        requestData.setDeviceModel(deviceModel);
        requestData.setSysVersion(sysVersion);
        // An empty or null mobile number is left off, and so is an empty member id.
        if (!TextUtils.isEmpty(mobile)) {
            requestData.setMobile(mobile);
        }
        if (!TextUtils.isEmpty(userId)) {
            requestData.setMemberId(userId);
        }
        // A null or empty image list is left off. A non-empty list is handed to the request as the
        // same list object.
        if (imgs != null && imgs.size() > 0) {
            requestData.setImageUrls(imgs);
        }
        // The version parameter is stored as deviceVersion.
        requestData.setDeviceVersion(version);
        apiProxy.asyncApiCall(requestData, V5FeedBackServiceCreateSuggestResponse.class, listener);
    }

    /**
     * 请求Feedback的类目信息
     *
     * @param source
     * @param listener
     */
    public static void requestFeedbackCategoryInfo(String source, V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        V5FeedBackServiceGetCategoryInfoRequest requestData = new V5FeedBackServiceGetCategoryInfoRequest();
        requestData.setSource(source);
        // source is the only field sent.
        apiProxy.asyncApiCall(requestData, V5FeedBackServiceGetCategoryInfoResponse.class, listener);
    }

    /**
     * 请求App推荐
     *
     * @param os       请求平台
     * @param channel  请求渠道
     * @param listener 监听器
     */
    public static void requestAppRecommendData(String os, String channel, V5RequestListener<V5MyAliAppreferralResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        V5MyAliAppreferralRequest requestData = new V5MyAliAppreferralRequest();
        // The channel goes to channelId and os to platform.
        requestData.setChannelId(channel);
        requestData.setPlatform(os);
        apiProxy.asyncApiCall(requestData, V5MyAliAppreferralResponse.class, listener);
    }

    /**
     * 请求SuggestWord
     *
     * @param keyWord
     * @param listener
     */
    public static void requestSuggestWords(String keyWord, V5RequestListener<Mtop1688SuggestServiceGetSuggestWordsResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        Mtop1688SuggestServiceGetSuggestWordsRequest requestData = new Mtop1688SuggestServiceGetSuggestWordsRequest();
        requestData.keywords = keyWord;
        // Suggestions are always asked for the fixed type "offer". The keyword is passed through
        // without trimming.
        requestData.type = "offer";
        apiProxy.asyncApiCall(requestData, Mtop1688SuggestServiceGetSuggestWordsResponse.class, listener);
    }

    /**
     * 价格报告请求接口
     *
     * @param searchKeywords
     * @param categoryID
     * @param listener
     */
    public static void requestOfferPrice(String searchKeywords, long categoryID, V5RequestListener<Mtop1688SmartQueryServiceGetOfferPriceResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        Mtop1688SmartQueryServiceGetOfferPriceRequest requestData = new Mtop1688SmartQueryServiceGetOfferPriceRequest();
        requestData.keywords = searchKeywords;
        requestData.categoryId = categoryID;
        // Only the keyword and category id are sent.
        apiProxy.asyncApiCall(requestData, Mtop1688SmartQueryServiceGetOfferPriceResponse.class, listener);
    }

    /**
     * Uses a plain AliApiProxy rather than getApiProxy and parses the result directly into
     * RepidSkuPriceForMockData. params is passed through unchanged.
     */
    public static void requestGetQuerySkuPriceForMockRequest(String params, NetDataListener listener) {
        RepidComponentQuerySkuPriceForRequest request = new RepidComponentQuerySkuPriceForRequest();
        request.params = params;
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, RepidSkuPriceForMockData.class, listener);
    }

    /**
     * Also uses a plain AliApiProxy. It passes an extra map, whose only entry is "RequestMethod"
     * set to "true", as the fourth argument of asyncApiCall.
     */
    public static void requestBatchAddCartTest(String params, NetDataListener listener) {
        RepidComponentRequireLoginRequest request = new RepidComponentRequireLoginRequest();
        request.params = params;
        AliApiProxy proxy = new AliApiProxy();
        HashMap<String, String> map = new HashMap<>();
        map.put("RequestMethod", "true");
        proxy.asyncApiCall(request, BatchAddCart.class, listener, map);
    }

    /**
     * Same plain proxy and same one-entry map as requestBatchAddCartTest, here for the pick header
     * request.
     */
    public static void requestPickHeaders(String params, NetDataListener listener) {
        PickHeaderRequest request = new PickHeaderRequest();
        request.params = params;
        AliApiProxy proxy = new AliApiProxy();
        HashMap<String, String> map = new HashMap<>();
        map.put("RequestMethod", "true");
        proxy.asyncApiCall(request, PickTitleData.class, listener, map);
    }

    /**
     * 按购物车类型请求卖家的 Volume 数据
     *
     * @param cartType
     * @param params
     * @param listener
     */
    public static void requestVolume(String cartType, String params, NetDataListener listener) {
        VolumeRequest request = new VolumeRequest();
        request.cartType = cartType;
        // params is stored as sellerIds, and cartType is copied alongside it.
        request.sellerIds = params;
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, VolumeData.class, listener);
    }

    //图片搜索
    public static void requestImageSearch(String imageAddress, int startPage, String region, Long categoryId, V5RequestListener2<SearchImageOffersResponseModel> listener) {
        // Uses the V5RequestListener2 type and parses into MtopSearchImageOffersResponseData.
        // categoryId is a boxed Long, so null is passed through.
        AliApiProxy api = getApiProxy();
        MtopSearchImageOffersRequest request = new MtopSearchImageOffersRequest();
        request.imageAddress = imageAddress;
        request.beginPage = startPage;
        request.region = region;
        request.categoryId = categoryId;
        api.asyncApiCall(request, MtopSearchImageOffersResponseData.class, listener);
    }


    /**
     * Filter-model entry for the config-offer search. dataSource is passed in the
     * verticalProductFlag position. The filter getters map as in requestSearchOffers: sale to
     * activityType, trade to minimum quantity, priceH to maximum and priceL to minimum price.
     */
    public static void requestSearchCongOffers(String keyword, SearchFilterModel filter,
                                               String dataSource, String lat, String lng, String distance, String sortType,
                                               boolean sortDescend, long currentPage, V5RequestListener<SearchGetOffersResponseData> listener, String sessionId) {
        // As in the other filter entries, a null filter becomes a default model before any getter
        // is called.
        if (filter == null) {
            filter = new SearchFilterModel();
        }
        requestSearchConfigOffers(keyword, filter.getCategoryValue(), lat, lng, filter.getProvince(), filter.getCity(), distance,
                sortType, sortDescend, currentPage, filter.getSale(), filter.getTrade(), filter.getPriceH(), filter.getPriceL(), filter.getFeatureValue(), dataSource, filter.getOriginalCountry(), listener, sessionId);

    }

    /**
     * Builds the same request type as requestSearchOffers, but with PAGE_SIZE offers and without
     * filtId, tags, uniqfield or bucketIds. The result is parsed into SearchGetOffersReponse, and
     * sessionId is sent as pageId.
     */
    public static void requestSearchConfigOffers(String keyword, long categoryId, String lat, String lng, String province, String city, String distance, String sortType, boolean sortDescend, long currentPage, String activityType, int minQuantity, double maxPrice, double minPrice, String featurePair, String verticalProductFlag, String originalCountry, V5RequestListener<SearchGetOffersResponseData> listener, String sessionId) {
        AliApiProxy apiProxy = getApiProxy();
        Mtop1688OfferserviceGetoffersRequest apiRequest = new Mtop1688OfferserviceGetoffersRequest();
        apiRequest.keywords = keyword;
        apiRequest.categoryId = categoryId;
        apiRequest.centerLati = lat;
        apiRequest.centerLongi = lng;
        apiRequest.province = province;
        apiRequest.city = city;
        apiRequest.distance = distance;
        apiRequest.sortType = sortType;
        apiRequest.descendOrder = sortDescend;
        apiRequest.beginPage = currentPage;
        apiRequest.activityType = activityType;
        apiRequest.quantityBegin = minQuantity;
        // priceStart again takes the minimum and priceEnd the maximum, the reverse of the
        // parameter order.
        apiRequest.priceStart = minPrice;
        apiRequest.priceEnd = maxPrice;
        apiRequest.verticalProductFlag = verticalProductFlag;
        apiRequest.originalCountry = originalCountry;
        apiRequest.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
        apiRequest.featurePair = featurePair;
        apiRequest.utdid = UTDevice.getUtdid(AppUtil.getApplication());
        // PAGE_SIZE (20) here, against 10 in requestSearchOffers.
        apiRequest.pageSize = PAGE_SIZE;
        apiRequest.millionSecondRealtime = SearchSNUTUtil.MILLION_STR;
        apiRequest.userAgent = "android";
        String deviceId = DeviceIDManager.getInstance().getDeviceID(AliBaseApplication.getInstance());
        if (deviceId != null) {
            apiRequest.deviceId = deviceId;
        }
        apiRequest.appName = "android";
        apiRequest.pageId = sessionId;
        apiProxy.asyncApiCall(apiRequest, SearchGetOffersReponse.class, listener);
    }

    /**
     * Offer过滤数据请求接口
     *
     * @param keyword
     * @param categoryId
     * @param strFilterIds
     * @param type
     * @param listener
     */
    public static void requestFilterService(String keyword, long categoryId, String strFilterIds, String type, V5RequestListener<OfferserviceGetfilterResponseData> listener) {
        // Filter data request. Type, keywords, category, filter ids, member id and device id are
        // all copied as given, with no null checks.
        OfferserviceGetfilterRequest apiRequest = new OfferserviceGetfilterRequest();
        apiRequest.setType(type);
        apiRequest.setKeywords(keyword);
        apiRequest.setCategoryId(categoryId);
        apiRequest.setFiltId(strFilterIds);
        apiRequest.setLastLoginMemberId(LoginStorage.getInstance().getMemberId());
        apiRequest.setDeviceId(DeviceIDManager.getInstance().getDeviceID(AliBaseApplication.getInstance()));
        AliApiProxy apiProxy = getApiProxy();
        apiProxy.asyncApiCall(apiRequest, OfferserviceGetfilterResponse.class, listener);
    }


    /**
     * 展示广告条目功能
     *
     * @param params
     * @param listener
     */
    public static void requestSearchAdv(String params, V5RequestListener<SearchGetAdvDataResponseData> listener) {
        // Empty params or a missing listener end the call silently. No request is sent and nothing
        // is reported back, so callers cannot tell this case from a request still pending.
        if (TextUtils.isEmpty(params) || listener == null) {
            return;
        }
        SearchGetAdvDataRequest apiRequest = new SearchGetAdvDataRequest();
        apiRequest.setParams(params);
        AliApiProxy apiProxy = getApiProxy();
        apiProxy.asyncApiCall(apiRequest, SearchGetAdvDataResponse.class, listener);
    }

    /**
     * 根据房间号获取房间的feed流信息
     *
     * @param houseNo
     * @param listener
     */
    public static void requestLivingFeedByHouseNo(String houseNo, V5RequestListener<LivingFeedByHouseNoResponseData> listener) {
        LivingFeedByHouseNoRequest request = new LivingFeedByHouseNoRequest();
        // The house number is copied as given.
        request.setHouseNo(houseNo);

        AliApiProxy apiProxy = getApiProxy();
        apiProxy.asyncApiCall(request, LivingFeedByHouseNoResponse.class, listener);
    }

    /**
     * Claims the market VIP card for the given holder name and phone; recvSVIP asks for the super
     * VIP card as well.
     */
    public static void requestReceiveMarketCard(String name, String phone, Long cardId, Boolean recvSVIP, com.alibaba.wireless.v5.request.V5RequestListener<Mtop1688MobileVIPCardServiceReceiveResponseData> listener) {
        // All four values are passed as given. cardId and recvSVIP are boxed, so null reaches the
        // request unchanged.
        Mtop1688MobileVIPCardServiceReceiveRequest request = new Mtop1688MobileVIPCardServiceReceiveRequest();
        request.setName(name);
        request.setPhone(phone);
        request.setCardId(cardId);
        request.setRecvSVIP(recvSVIP);

        AliApiProxy apiProxy = getApiProxy();
        apiProxy.asyncApiCall(request, Mtop1688MobileVIPCardServiceReceiveResponse.class, listener);
    }

    /**
     * Applies for the buyer to become a member of the seller's shop, which gives the shop card.
     */
    public static void requestReceiveShopCard(String sellerMemberId, String buyerMemberId, com.alibaba.wireless.v5.request.V5RequestListener<Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationResponseData> listener) {
        Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationRequest request = new Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationRequest();
        // Both member ids come from the caller. The logged-in member is not looked up here.
        request.setSellerMemberid(sellerMemberId);
        request.setBuyerMemberId(buyerMemberId);

        AliApiProxy apiProxy = getApiProxy();
        apiProxy.asyncApiCall(request, Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationResponse.class, listener);
    }

    /**
     * The topic groups of the topic home page.
     */
    public static void requestTopicGroupData(com.alibaba.wireless.v5.request.V5RequestListener<TopicGroupResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        // No parameters are set, so the request is sent as constructed.
        apiProxy.asyncApiCall(new TopicGroupRequest(), TopicGroupResponse.class, listener);
    }

    /**
     * The navigation tabs of one topic group, asked for as the android app like the searches.
     */
    public static void requestNavigationTab(String topicGroupId, V5RequestNoLoginListener<Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResult> listener) {
        // Uses the V5RequestNoLoginListener type, like the other two topic-group methods below.
        Mtop1688TopicMarketsServiceGetNavigationTabRequest request = new Mtop1688TopicMarketsServiceGetNavigationTabRequest();
        request.setTopicGroupId(topicGroupId);
        request.setAppName("android");
        request.setUserAgent("android");
        AliApiProxy apiProxy = getApiProxy();
        apiProxy.asyncApiCall(request, Mtop1688TopicMarketsServiceGetNavigationTabResponse.class, listener);
    }

    /**
     * How often the topic group was browsed, counted under the group id.
     */
    public static void requestTopicBrowseCount(String topicGroupId, V5RequestNoLoginListener<MtopAlibabaSubscribeInfoServiceGetBrowseCountResponseData> listener) {
        MtopAlibabaSubscribeInfoServiceGetBrowseCountRequest request = new MtopAlibabaSubscribeInfoServiceGetBrowseCountRequest();
        // The group id goes into the request's name field.
        request.setName(topicGroupId);
        AliApiProxy apiProxy = getApiProxy();
        apiProxy.asyncApiCall(request, MtopAlibabaSubscribeInfoServiceGetBrowseCountResponse.class, listener);
    }

    /**
     * One page (PAGE_SIZE offers) of a topic's tag, the tag named by id and title.
     */
    public static void requestTopicTagsAndOffers(String tagId, String tagName, long beginPage, V5RequestNoLoginListener<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResult> listener) {
        Mtop1688TopicMarketsServiceGetTopicTagsAndOffersRequest request = new Mtop1688TopicMarketsServiceGetTopicTagsAndOffersRequest();
        // The tag id and title go into the holiday tag fields. beginPage is passed through, and
        // the page size is PAGE_SIZE.
        request.setHolidayTagId(tagId);
        request.setHolidayTagName(tagName);
        request.setBeginPage(beginPage);
        request.setPageSize(PAGE_SIZE);
        request.setAppName("android");
        request.setUserAgent("android");
        AliApiProxy apiProxy = getApiProxy();
        apiProxy.asyncApiCall(request, Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponse.class, listener);
    }

    /**
     * Order counts of the buyer (to pay, to receive, to rate, refunding).
     */
    public static void requestTradeInfoBuyer(com.alibaba.wireless.v5.request.V5RequestListener2<V5MyAliTradeInfoBuyerResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        // The request is sent with no fields set.
        apiProxy.asyncApiCall(new V5MyAliTradeInfoBuyerRequest(), V5MyAliTradeInfoBuyerResponse.class, listener);
    }

    /**
     * Order counts of the seller (to pay, to send, to receive, to rate, refunding).
     */
    public static void requestTradeInfoSeller(com.alibaba.wireless.v5.request.V5RequestListener2<V5MyAliTradeInfoSellerResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        // The request is sent with no fields set, as for the buyer counts.
        apiProxy.asyncApiCall(new V5MyAliTradeInfoSellerRequest(), V5MyAliTradeInfoSellerResponse.class, listener);
    }

    /**
     * The seller's real-time figures of today (paying buyers, paid amount).
     */
    public static void requestSycmRealtimeInfo(com.alibaba.wireless.v5.request.V5RequestListener<MtopSycmAlibabaRealtimeGetResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        // The request is sent with no fields set, and the listener receives the response data.
        apiProxy.asyncApiCall(new MtopSycmAlibabaRealtimeGetRequest(), MtopSycmAlibabaRealtimeGetResponse.class, listener);
    }

    /**
     * The logged-in member's card on the MyAli page (head image, name, identity), through the
     * login-requiring widget service.
     */
    public static void requestUNCardData(com.alibaba.wireless.v5.request.V5RequestListener2 listener) {
        // The raw V5RequestListener2 type is used here, without a type argument.
        AliApiProxy apiProxy = getApiProxy();
        V5MyAliUNCardRequest request = new V5MyAliUNCardRequest();
        // The method name is set to "execute", as in requestFootprintData.
        request.setMethodName("execute");
        apiProxy.asyncApiCall(request, V5MyAliUNCardResponse.class, listener);
    }

    /**
     * The member's footprint: the offers lately looked at, through the widget service.
     */
    public static void requestFootprintData(String memberId, com.alibaba.wireless.v5.request.V5RequestListener<V6MyFootprintResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        V6MyAliFootprinterRequest request = new V6MyAliFootprinterRequest();
        request.setMethodName("execute");
        // The member id is wrapped in a one-key JSON object and sent as its serialized string. For
        // example, member id "123" gives {"memberId":"123"}.
        JSONObject params = new JSONObject();
        params.put("memberId", memberId);
        request.setParams(params.toJSONString());
        apiProxy.asyncApiCall(request, V6MyFootprintResponse.class, listener);
    }
}
