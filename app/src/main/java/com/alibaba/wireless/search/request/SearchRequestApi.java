/*
 * Builds the request objects behind the search screens and sends each one asynchronously. Each
 * method ends in one proxy call, either directly or through an overload. Before that call it fills
 * one request from its arguments plus context it reads itself, such as the logged-in member id
 * from LoginStorage, device ids and the fixed "android" user agent. It hands that request to a
 * proxy from getApiProxy, together with the response class to parse into and the caller's
 * listener. Results reach callers only through those listeners, and no method returns data.
 * Several overloads funnel into one filling method, supplying defaults or values taken from a
 * SearchFilterModel, and the class keeps no mutable state between calls.
 */
package com.alibaba.wireless.search.request;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterRequest;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponse;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponseData;
import com.alibaba.wireless.search.request.search.I2IResultResponseData;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoRequest;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponse;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688BsrindexsreadServiceQuerybyloginidRequest;
import com.alibaba.wireless.search.request.search.Mtop1688BsrindexsreadServiceQuerybyloginidResponse;
import com.alibaba.wireless.search.request.search.Mtop1688I2iServiceGetI2IResultRequest;
import com.alibaba.wireless.search.request.search.Mtop1688OfferServiceGetI2IResultResponse;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetDistanceStatisticsDataRequest;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataRequest;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponse;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688OfferserviceGetoffersRequest;
import com.alibaba.wireless.search.request.search.Mtop1688SuggestServiceGetSuggestWordsRequest;
import com.alibaba.wireless.search.request.search.MtopAliMediaGetResourceInfoRequest;
import com.alibaba.wireless.search.request.search.MtopAliMediaGetResourceInfoResponse;
import com.alibaba.wireless.search.request.search.Mtop1688ActivityTypeServiceGetActivityTypesRequest;
import com.alibaba.wireless.search.request.search.Mtop1688ActivityTypeServiceGetActivityTypesResponse;
import com.alibaba.wireless.search.request.search.Mtop1688ActivityTypeServiceGetActivityTypesResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688CompanyServiceGetCompanysRequest;
import com.alibaba.wireless.search.request.search.Mtop1688CompanyServiceGetCompanysResponse;
import com.alibaba.wireless.search.request.search.Mtop1688CompanyServiceGetCompanysResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SmartQueryServiceGetIndustryDistrictRequest;
import com.alibaba.wireless.search.request.search.Mtop1688SmartQueryServiceGetIndustryDistrictResponse;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetIndustryDistrictResponseData;
import com.alibaba.wireless.search.request.search.OfferserviceGetfilterRequest;
import com.alibaba.wireless.search.request.search.OfferserviceGetfilterResponse;
import com.alibaba.wireless.search.request.search.OfferserviceGetfilterResponseData;
import com.alibaba.wireless.search.request.search.OffersResponse;
import com.alibaba.wireless.search.request.search.OffersResponseData;
import com.alibaba.wireless.search.request.search.SearchInputHotWordRequest;
import com.alibaba.wireless.search.request.search.SearchInputHotWordResponse;
import com.alibaba.wireless.search.request.search.SearchInputHotWordResponseData;
import com.alibaba.wireless.search.request.search.sug.GetOfferHotKeywordsResponseData;
import com.alibaba.wireless.search.request.search.sug.GetSuggestWordsResponse;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOffersReponse;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOffersResponseData;
import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.searchimage.mtop.MtopSearchImageOffersResponseData;
import com.alibaba.wireless.search.v5search.searchimage.mtop.SearchImageOffersResponseModel;
import com.alibaba.wireless.search.v5search.searchimage.request.MtopSearchImageOffersRequest;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;

/**
 * All members are static, so callers use the class without an instance; the only field is the
 * page-size constant below.
 */
public class SearchRequestApi {
  /**
   * Page size sent by requestSearchConfigOffers, requestZeroAndLessOffers and
   * requestSearchCompanys; requestSearchOffers sends 10 per page instead, so changing this value
   * leaves that method's pages unchanged.
   */
  public static final int PAGE_SIZE = 20;

  /**
   * Every request method below gets its proxy here, so a change to the proxy type reaches all of
   * them at once.
   */
  private static AliApiProxy getApiProxy() {
    // A new proxy is built on every call; SearchRequestProxy ignores the constructor argument.
    return new SearchRequestProxy(null);
  }

  /**
   * houseNo is sent as the search word of the living-feed request.
   */
  public static void requestLivingFeedByHouseNo(String houseNo, V5RequestListener<LivingFeedByHouseNoResponseData> v5RequestListener) {
    // The request carries only the search word; no member id or device id is set on it here.
    LivingFeedByHouseNoRequest livingFeedByHouseNoRequest = new LivingFeedByHouseNoRequest();
    livingFeedByHouseNoRequest.setSearchWord(houseNo);

    // The result arrives asynchronously through the listener; this method returns before the
    // request completes.
    getApiProxy().asyncApiCall(livingFeedByHouseNoRequest, LivingFeedByHouseNoResponse.class, v5RequestListener);
  }

  public static void requestFeedBackRouter(String searchWord, String verticalFlag, V5RequestListener<FeedBackRouterResponseData> v5RequestListener) {
    // Defaults the sub-scenario to "mainSearch" for callers that don't give one.
    requestFeedBackRouter(searchWord, verticalFlag, "mainSearch", v5RequestListener);
  }
  /**
   * The three strings map to keywords, scenario and verticalProductFlag of one
   * FeedBackRouterRequest, and the reply is parsed as FeedBackRouterResponse before it reaches the
   * listener.
   */
  public static void requestFeedBackRouter(String searchWord, String verticalFlag, String subScenario, V5RequestListener<FeedBackRouterResponseData> v5RequestListener) {
    FeedBackRouterRequest request = new FeedBackRouterRequest();
    request.setKeywords(searchWord);
    request.setScenario(subScenario);
    request.setVerticalProductFlag(verticalFlag);
    getApiProxy().asyncApiCall(request, FeedBackRouterResponse.class, v5RequestListener);
  }


  /**
   * dataSource is passed into the verticalProductFlag slot of requestSearchConfigOffers. The
   * filter's own vertical flag, filtId, tags and uniqfield are not sent.
   */
  public static void requestSearchCongOffers(String keyword, SearchFilterModel filter,
                                             String dataSource, String lat, String lng, String distance, String sortType,
                                             boolean sortDescend, long currentPage, V5RequestListener<SearchGetOffersResponseData> listener, String sessionId) {
    // A null filter is swapped for a new SearchFilterModel so the getter calls below can run; the
    // request then carries whatever that empty model returns.
    if (filter == null) {
      filter = new SearchFilterModel();
    }
    // The target takes maxPrice before minPrice, so getPriceH is passed ahead of getPriceL, while
    // getSale fills the activityType slot and getTrade the minQuantity slot. Swapping the two
    // price arguments here would send the range reversed.
    requestSearchConfigOffers(keyword, filter.getCategoryValue(), lat, lng, filter.getProvince(), filter.getCity(), distance,
        sortType, sortDescend, currentPage, filter.getSale(), filter.getTrade(), filter.getPriceH(), filter.getPriceL(), filter.getFeatureValue(), dataSource, filter.getOriginalCountry(), listener, sessionId);
  }

  /**
   * One page (PAGE_SIZE items) of offers for the keyword and the given filter values, parsed as
   * SearchGetOffersReponse.
   */
  public static void requestSearchConfigOffers(String keyword, long categoryId, String lat, String lng, String province, String city, String distance, String sortType, boolean sortDescend, long currentPage, String activityType, int minQuantity, double maxPrice, double minPrice, String featurePair, String verticalProductFlag, String originalCountry, V5RequestListener<SearchGetOffersResponseData> listener, String sessionId) {
    // The request's fields are public and set one by one; any field not assigned below keeps the
    // value the request object starts with.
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
    // currentPage goes out unchanged as beginPage; this method does not check or adjust the page
    // number.
    apiRequest.beginPage = currentPage;
    apiRequest.activityType = activityType;
    // minQuantity feeds quantityBegin, and the prices become priceStart and priceEnd, so with
    // minPrice 5 and maxPrice 50 the range sent is 5 to 50.
    apiRequest.quantityBegin = minQuantity;
    apiRequest.priceStart = minPrice;
    apiRequest.priceEnd = maxPrice;
    apiRequest.verticalProductFlag = verticalProductFlag;
    apiRequest.originalCountry = originalCountry;
    // Read from LoginStorage on each call, so a login or logout between pages changes the member
    // id sent with later pages.
    apiRequest.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
    apiRequest.featurePair = featurePair;
    // The utdid and the device id below are two separate identifiers, both read with the
    // application as context.
    apiRequest.utdid = UTDevice.getUtdid(AppUtil.getApplication());
    apiRequest.pageSize = PAGE_SIZE;
    apiRequest.millionSecondRealtime = SearchSNUTUtil.MILLION_STR;
    apiRequest.userAgent = "android";
    String deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
    // When DeviceIDManager returns null, deviceId is left untouched rather than assigned null.
    if (deviceId != null) {
      apiRequest.deviceId = deviceId;
    }
    apiRequest.appName = "android";
    // The caller's sessionId is sent in the pageId field.
    apiRequest.pageId = sessionId;
    // Replies are parsed as SearchGetOffersReponse, while the listener is typed on
    // SearchGetOffersResponseData.
    getApiProxy().asyncApiCall(apiRequest, SearchGetOffersReponse.class, listener);
  }

  /**
   * The BSR index of one seller, by login id.
   */
  public static void requestSingleUserBsrIndex(String loginId, NetDataListener listener) {
    // This method and requestResourceInfo take a plain NetDataListener rather than a typed
    // V5RequestListener.
    Mtop1688BsrindexsreadServiceQuerybyloginidRequest apiRequest = new Mtop1688BsrindexsreadServiceQuerybyloginidRequest();
    apiRequest.setLoginId(loginId);
    getApiProxy().asyncApiCall(apiRequest, Mtop1688BsrindexsreadServiceQuerybyloginidResponse.class, listener);
  }
  /**
   * Offers like the given i2i offer ids, for a keyword with few or no results: always page 1 with
   * PAGE_SIZE items, answered from the proxy's cache when it has one.
   */
  public static void requestZeroAndLessOffers(String keyword, String i2iOfferIds, String sort, long categoryId, boolean sortDescend, V5RequestListener<I2IResultResponseData> listener, String pageId) {
    // Unlike the offer searches, this request takes its device id from AliBaseApplication's UUID
    // string, not from DeviceIDManager.
    Mtop1688I2iServiceGetI2IResultRequest apiRequest = new Mtop1688I2iServiceGetI2IResultRequest();
    apiRequest.setKeywords(keyword);
    apiRequest.setCategoryId(categoryId);
    apiRequest.setDeviceId(AliBaseApplication.getInstance().getDeviceUUIDString());
    // The begin page is fixed at 1, so callers of this method have no way to page through these
    // results.
    apiRequest.setBeginPage(1L);
    apiRequest.setPageSize(PAGE_SIZE);
    apiRequest.setUserAgent("android");
    // showRelativeWords is set to true on every call; no argument controls it.
    apiRequest.setShowRelativeWords(true);
    apiRequest.setI2iOfferIds(i2iOfferIds);
    apiRequest.setLastLoginMemberId(LoginStorage.getInstance().getMemberId());
    apiRequest.setPageId(pageId);
    apiRequest.setSortType(sort);
    apiRequest.setDescendOrder(sortDescend);
    // asyncApiCacheCall is used only here; every other method in this class goes through
    // asyncApiCall.
    getApiProxy().asyncApiCacheCall(apiRequest, Mtop1688OfferServiceGetI2IResultResponse.class, listener);
  }

  /**
   * Offers for the keyword and filter around the last known location, without a distance limit.
   */
  public static void requestSearchOffers(String keyword, SearchFilterModel filter, String sortType, boolean sortDescend, long currentPage, String pageId, String bucketIds, V5RequestListener<OffersResponseData> listener) {
    if (filter == null) {
      filter = new SearchFilterModel();
    }
    // Latitude and longitude come from two separate getLastLocation calls at call time, not from
    // the filter.
    String lat = LocateManager.getLastLocation().getLatitude();
    String lng = LocateManager.getLastLocation().getLongtitude();
    // distance is passed as null, and the filter's own vertical flag and filter id fill the
    // override slots, so this form sends exactly what the filter holds.
    requestSearchOffers(keyword, filter, lat, lng, null, sortType, sortDescend, currentPage, filter.getVerticalProductFlag(), filter.getFiltId(), listener, pageId, bucketIds);
  }

  /**
   * Offers for the keyword and filter; the given coordinates, distance, vertical flag and filter
   * id replace the filter's own.
   */
  public static void requestSearchOffers(String keyword, SearchFilterModel filter, String lat, String lng, String distance, String sortType, boolean sortDescend, long currentPage, String verticalProductFlag, String filtId, V5RequestListener<OffersResponseData> listener, String pageId, String bucketIds) {
    // The check is repeated because this overload is public and can be reached without going
    // through the one above.
    if (filter == null) {
      filter = new SearchFilterModel();
    }
    Mtop1688OfferserviceGetoffersRequest apiRequest = new Mtop1688OfferserviceGetoffersRequest();
    apiRequest.keywords = keyword;
    // Category, province, city, sale, trade, prices, original country, feature, tags and uniqfield
    // all come from the filter; coordinates, distance, sort, page, vertical flag and filter id
    // come from the arguments.
    apiRequest.categoryId = filter.getCategoryValue();
    apiRequest.centerLati = lat;
    apiRequest.centerLongi = lng;
    apiRequest.province = filter.getProvince();
    apiRequest.city = filter.getCity();
    apiRequest.distance = distance;
    apiRequest.sortType = sortType;
    apiRequest.descendOrder = sortDescend;
    apiRequest.beginPage = currentPage;
    apiRequest.activityType = filter.getSale();
    apiRequest.quantityBegin = filter.getTrade();
    // The filter's low price becomes priceStart and its high price priceEnd, the same mapping
    // requestSearchCongOffers reaches through its reordered arguments.
    apiRequest.priceStart = filter.getPriceL();
    apiRequest.priceEnd = filter.getPriceH();
    apiRequest.verticalProductFlag = verticalProductFlag;
    apiRequest.originalCountry = filter.getOriginalCountry();
    apiRequest.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
    apiRequest.featurePair = filter.getFeatureValue();
    apiRequest.utdid = UTDevice.getUtdid(AppUtil.getApplication());
    // Ten offers per page here, half the PAGE_SIZE of 20 used by requestSearchConfigOffers.
    apiRequest.pageSize = 10L;
    apiRequest.millionSecondRealtime = SearchSNUTUtil.MILLION_STR;
    // Among the offer searches, filtId, tags, uniqfield and bucketIds are set only by this method.
    apiRequest.filtId = filtId;
    apiRequest.tags = filter.getTags();
    apiRequest.uniqfield = filter.getUniqfield();
    apiRequest.userAgent = "android";
    apiRequest.bucketIds = bucketIds;
    String deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
    // Same null guard as in requestSearchConfigOffers, so a missing device id leaves the field at
    // its starting value.
    if (deviceId != null) {
      apiRequest.deviceId = deviceId;
    }
    apiRequest.appName = "android";
    apiRequest.pageId = pageId;
    // Parsed as OffersResponse, a different response class from requestSearchConfigOffers even
    // though both send Mtop1688OfferserviceGetoffersRequest.
    getApiProxy().asyncApiCall(apiRequest, OffersResponse.class, listener);
  }

  /**
   * Basic form: no chosen category id lists are set, so those request fields keep their starting
   * values, and featurePair goes into the request's feature field.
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
   * Keyword overload that also sends the chosen category id lists (comma-joined) of the filter
   * page.
   */
  public static void requestSearchCategory(String keyword, long searchcid, String postCategoryIds, String proCategoryIds, String featurePair, String verticalProductFlag, V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> listener) {
    // postCategoryIds and proCategoryIds are passed through as given; this method does no joining
    // or checking of its own.
    AliApiProxy apiProxy = getApiProxy();
    Mtop1688SmartNavigationServiceGetStatisticsDataRequest apiRequest = new Mtop1688SmartNavigationServiceGetStatisticsDataRequest();
    apiRequest.keywords = keyword;
    apiRequest.categoryId = searchcid;
    apiRequest.postCategoryIds = postCategoryIds;
    apiRequest.proCategoryIds = proCategoryIds;
    apiRequest.feature = featurePair;
    apiRequest.verticalProductFlag = verticalProductFlag;
    apiProxy.asyncApiCall(apiRequest, Mtop1688SmartNavigationServiceGetStatisticsDataResponse.class, listener);
  }

  /**
   * Distance-based overload: it uses the distance request and never sends featurePair. A guest
   * (no member id) searches with the default keyword, a logged-in user with his member id.
   */
  public static void requestSearchCategory(String keyword, long searchcid, String featurePair, String city, String distance, String centerLat, String centerLong, V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> listener) {
    // City, distance and center coordinates go into the distance request, and the count is fixed
    // below.
    AliApiProxy apiProxy = getApiProxy();
    Mtop1688SmartNavigationServiceGetDistanceStatisticsDataRequest apiRequest = new Mtop1688SmartNavigationServiceGetDistanceStatisticsDataRequest();
    apiRequest.categoryId = searchcid;
    apiRequest.city = city;
    apiRequest.distance = distance;
    apiRequest.centerLati = centerLat;
    apiRequest.centerLongi = centerLong;
    // A fixed count of 10 is sent with each call; no argument changes it.
    apiRequest.count = 10;
    String memberId = LoginStorage.getInstance().getMemberId();
    // TextUtils.isEmpty treats both null and "" as no member id, so either case takes the guest
    // branch.
    if (!TextUtils.isEmpty(memberId)) {
      apiRequest.lastLoginMemberId = memberId;
    } else {
      // 未登录时使用默认关键词
      apiRequest.keywords = "服装";
    }
    // The reply is parsed with the same response class as the other two overloads, so all three
    // share one listener type.
    apiProxy.asyncApiCall(apiRequest, Mtop1688SmartNavigationServiceGetStatisticsDataResponse.class, listener);
  }

  /**
   * Filter data of the search page; type names the area asked for (e.g. "main", "filtarea").
   */
  public static void requestFilterService(String keyword, long categoryId, String strFilterIds, String type, V5RequestListener<OfferserviceGetfilterResponseData> listener) {
    // postCategoryIds becomes "" while proCategoryIds and the vertical flag become null, so the
    // two id lists go out in different forms.
    requestFilterServiceNew(keyword, categoryId, "", null, strFilterIds, type, null, listener);
  }

  public static void requestFilterServiceNew(String keyword, long categoryId, String strFilterIds, String type, String verticalProductFlag, V5RequestListener<OfferserviceGetfilterResponseData> listener) {
    // Same defaults as requestFilterService, but with the caller's vertical flag passed along.
    requestFilterServiceNew(keyword, categoryId, "", null, strFilterIds, type, verticalProductFlag, listener);
  }

  /**
   * As requestFilterService, also sending the chosen category id lists and the vertical flag.
   */
  public static void requestFilterServiceNew(String keyword, long categoryId, String postCategoryIds, String proCategoryIds, String strFilterIds, String type, String verticalProductFlag, V5RequestListener<OfferserviceGetfilterResponseData> listener) {
    // All values go through setters of OfferserviceGetfilterRequest, together with the member id
    // and device id read at call time.
    OfferserviceGetfilterRequest apiRequest = new OfferserviceGetfilterRequest();
    apiRequest.setType(type);
    apiRequest.setKeywords(keyword);
    apiRequest.setCategoryId(categoryId);
    apiRequest.setPostCategoryIds(postCategoryIds);
    apiRequest.setProCategoryIds(proCategoryIds);
    apiRequest.setFiltId(strFilterIds);
    apiRequest.setVerticalProductFlag(verticalProductFlag);
    apiRequest.setLastLoginMemberId(LoginStorage.getInstance().getMemberId());
    // The device id here is read with AliBaseApplication as context and set without the null check
    // the offer searches use.
    apiRequest.setDeviceId(DeviceIDManager.getInstance().getDeviceID(AliBaseApplication.getInstance()));
    AliApiProxy apiProxy = getApiProxy();
    apiProxy.asyncApiCall(apiRequest, OfferserviceGetfilterResponse.class, listener);
  }

  /**
   * Offer suggestions for the typed word, parsed with their tracking info.
   */
  public static void requestSuggestWords2(String keyWord, V5RequestListener<GetOfferHotKeywordsResponseData> listener) {
    // type is fixed to "offer" on each call; the response is parsed as GetSuggestWordsResponse
    // while the listener expects GetOfferHotKeywordsResponseData.
    AliApiProxy apiProxy = getApiProxy();
    Mtop1688SuggestServiceGetSuggestWordsRequest requestData = new Mtop1688SuggestServiceGetSuggestWordsRequest();
    requestData.keywords = keyWord;
    requestData.type = "offer";
    apiProxy.asyncApiCall(requestData, GetSuggestWordsResponse.class, listener);
  }

  /**
   * Hot words of the input page from the data source of SearchInputHotWordRequest: how many, and
   * whether the brand words are wanted, go in its params.
   */
  public static void requestSearchHotWord(int count, V5RequestListener<SearchInputHotWordResponseData> listener, boolean isBrand) {
    // For count 10 and isBrand true, params holds a JSON object with count 10 and isBrand true,
    // serialized by fastjson into the request's params string.
    SearchInputHotWordRequest request = new SearchInputHotWordRequest();
    JSONObject params = new JSONObject();
    params.put("count", count);
    params.put("isBrand", isBrand);
    request.params = params.toJSONString();
    getApiProxy().asyncApiCall(request, SearchInputHotWordResponse.class, listener);
  }

  /**
   * Media resource info by name (e.g. "search_config").
   */
  public static void requestResourceInfo(String key, NetDataListener listener) {
    // key is set as the resource name; the reply is parsed as MtopAliMediaGetResourceInfoResponse
    // and handed to the untyped listener.
    MtopAliMediaGetResourceInfoRequest request = new MtopAliMediaGetResourceInfoRequest();
    request.setName(key);
    getApiProxy().asyncApiCall(request, MtopAliMediaGetResourceInfoResponse.class, listener);
  }

  /**
   * Company search by filter. The filter's city and feature go along; no distance limit is sent.
   */
  public static void requestSearchCompanys(String keyword, SearchFilterModel filter, String lat, String lng, String sortType, long beginPage, int bizType, V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData> listener, String pageId) {
    if (filter == null) {
      filter = new SearchFilterModel();
    }
    AliApiProxy apiProxy = getApiProxy();
    Mtop1688CompanyServiceGetCompanysRequest apiRequest = new Mtop1688CompanyServiceGetCompanysRequest();
    apiRequest.keywords = keyword;
    // Province, prices, sale and trade values of the filter are not sent by this method.
    apiRequest.categoryId = filter.getCategoryValue();
    apiRequest.centerLati = lat;
    apiRequest.centerLongi = lng;
    apiRequest.city = filter.getCity();
    apiRequest.sortType = sortType;
    // beginPage is sent as given, with PAGE_SIZE items per page set below.
    apiRequest.beginPage = beginPage;
    apiRequest.feature = filter.getFeatureValue();
    // A bizType of zero or below leaves the request without a business-type restriction.
    if (bizType > 0) {
      apiRequest.bizType = bizType;
    }
    apiRequest.pageSize = PAGE_SIZE;
    apiRequest.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
    apiRequest.userAgent = "android";
    // Null device ids are skipped, as in the offer searches.
    String deviceId = DeviceIDManager.getInstance().getDeviceID(AliBaseApplication.getInstance());
    if (deviceId != null) {
      apiRequest.deviceId = deviceId;
    }
    // pageId is set last; the reply is parsed as Mtop1688CompanyServiceGetCompanysResponse.
    apiRequest.pageId = pageId;
    apiProxy.asyncApiCall(apiRequest, Mtop1688CompanyServiceGetCompanysResponse.class, listener);
  }

  /**
   * Industry districts (city groups) that match the keyword.
   */
  public static void requestIndustryDistrict(String key, V5RequestListener<Mtop1688SmartQueryServiceGetIndustryDistrictResponseData> listener) {
    // Only the keyword is set; the response data class comes from the v5 request package rather
    // than this one.
    Mtop1688SmartQueryServiceGetIndustryDistrictRequest apiRequest = new Mtop1688SmartQueryServiceGetIndustryDistrictRequest();
    apiRequest.keywords = key;
    getApiProxy().asyncApiCall(apiRequest, Mtop1688SmartQueryServiceGetIndustryDistrictResponse.class, listener);
  }

  /**
   * Activity types offered as preference filters.
   */
  public static void requestSearchFilterPreferencef(V5RequestListener<Mtop1688ActivityTypeServiceGetActivityTypesResponseData> listener) {
    // The request is sent without any field set by this code, so the call takes no input.
    Mtop1688ActivityTypeServiceGetActivityTypesRequest apiRequest = new Mtop1688ActivityTypeServiceGetActivityTypesRequest();
    getApiProxy().asyncApiCall(apiRequest, Mtop1688ActivityTypeServiceGetActivityTypesResponse.class, listener);
  }

  //图片搜索
  public static void requestImageSearch(String imageAddress, int startPage, String region, Long categoryId, V5RequestListener2<SearchImageOffersResponseModel> listener) {
    // Unlike the other methods, this one takes a V5RequestListener2; the reply is parsed as
    // MtopSearchImageOffersResponseData while the listener is typed on
    // SearchImageOffersResponseModel.
    MtopSearchImageOffersRequest request = new MtopSearchImageOffersRequest();
    // Image address, page, region and category id are the only fields set; no member id or device
    // id is added.
    request.imageAddress = imageAddress;
    request.beginPage = startPage;
    request.region = region;
    request.categoryId = categoryId;
    getApiProxy().asyncApiCall(request, MtopSearchImageOffersResponseData.class, listener);
  }
}
