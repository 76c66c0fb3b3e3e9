package com.alibaba.wireless.search.request;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterRequest;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponse;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponseData;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoRequest;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponse;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688BsrindexsreadServiceQuerybyloginidRequest;
import com.alibaba.wireless.search.request.search.Mtop1688BsrindexsreadServiceQuerybyloginidResponse;
import com.alibaba.wireless.search.request.search.Mtop1688OfferserviceGetoffersRequest;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOffersReponse;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOffersResponseData;
import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;

public class SearchRequestApi {
  public static final int PAGE_SIZE = 20;

  private static AliApiProxy getApiProxy() {
    // A new proxy is built on every call; SearchRequestProxy ignores the constructor argument.
    return new SearchRequestProxy(null);
  }

  /**
   * houseNo is sent as the search word of the living-feed request.
   */
  public static void requestLivingFeedByHouseNo(String houseNo, V5RequestListener<LivingFeedByHouseNoResponseData> v5RequestListener) {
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
    if (filter == null) {
      filter = new SearchFilterModel();
    }
    requestSearchConfigOffers(keyword, filter.getCategoryValue(), lat, lng, filter.getProvince(), filter.getCity(), distance,
        sortType, sortDescend, currentPage, filter.getSale(), filter.getTrade(), filter.getPriceH(), filter.getPriceL(), filter.getFeatureValue(), dataSource, filter.getOriginalCountry(), listener, sessionId);
  }

  /**
   * One page (PAGE_SIZE items) of offers for the keyword and the given filter values, parsed as
   * SearchGetOffersReponse.
   */
  public static void requestSearchConfigOffers(String keyword, long categoryId, String lat, String lng, String province, String city, String distance, String sortType, boolean sortDescend, long currentPage, String activityType, int minQuantity, double maxPrice, double minPrice, String featurePair, String verticalProductFlag, String originalCountry, V5RequestListener<SearchGetOffersResponseData> listener, String sessionId) {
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
    apiRequest.priceStart = minPrice;
    apiRequest.priceEnd = maxPrice;
    apiRequest.verticalProductFlag = verticalProductFlag;
    apiRequest.originalCountry = originalCountry;
    apiRequest.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
    apiRequest.featurePair = featurePair;
    apiRequest.utdid = UTDevice.getUtdid(AppUtil.getApplication());
    apiRequest.pageSize = PAGE_SIZE;
    apiRequest.millionSecondRealtime = SearchSNUTUtil.MILLION_STR;
    apiRequest.userAgent = "android";
    String deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
    if (deviceId != null) {
      apiRequest.deviceId = deviceId;
    }
    apiRequest.appName = "android";
    apiRequest.pageId = sessionId;
    getApiProxy().asyncApiCall(apiRequest, SearchGetOffersReponse.class, listener);
  }

  /**
   * The BSR index of one seller, by login id.
   */
  public static void requestSingleUserBsrIndex(String loginId, NetDataListener listener) {
    Mtop1688BsrindexsreadServiceQuerybyloginidRequest apiRequest = new Mtop1688BsrindexsreadServiceQuerybyloginidRequest();
    apiRequest.setLoginId(loginId);
    getApiProxy().asyncApiCall(apiRequest, Mtop1688BsrindexsreadServiceQuerybyloginidResponse.class, listener);
  }
}
