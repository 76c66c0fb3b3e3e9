package com.alibaba.wireless.search.request;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterRequest;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponse;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponseData;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoRequest;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponse;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponseData;
import com.alibaba.wireless.util.V5RequestListener;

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

}
