/*
 * Builds the search feedback-router and live-feed-by-house-number requests and sends them
 * asynchronously, handing each response class and listener to asyncConnect. Each method first asks
 * InstrumentAPI whether a hook is registered for its own key and, if so, passes its arguments to
 * surgeon$dispatch and skips the rest of its body. The main-search entry point delegates to
 * requestFeedbackRouter with a fixed scenario.
 */
package search.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.newsearch.result.view.floating.FeedbackResponseListener;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterRequest;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponse;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponseData;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoRequest;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponse;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponseData;
import com.alibaba.wireless.util.V5RequestListener;

public final class SearchFeedRequests {
    private static transient ISurgeon $surgeonFlag = null;

    /**
     * The FeedbackResponseListener is handed on as the V5RequestListener that receives the
     * FeedBackRouterResponse result.
     */
    public static void sendMainSearchFeedback(String keywords, String verticalProductFlag, FeedbackResponseListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{keywords, verticalProductFlag, listener});
            return;
        }
        requestFeedbackRouter(keywords, verticalProductFlag, "mainSearch", listener);
    }

    public static void requestFeedbackRouter(String queriedKeywords, String verticalProductFlag, String scenario, V5RequestListener<FeedBackRouterResponseData> listener) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{queriedKeywords, verticalProductFlag, scenario, listener});
            return;
        }
        // The client comes from hook key "1" when one is registered, by calling surgeon$dispatch
        // with no arguments and casting the result to NetClient, otherwise it is a new
        // InstrumentedNetClient; requestLivingFeedByHouseNo picks its client the same way.
        FeedBackRouterRequest request = new FeedBackRouterRequest();
        request.setKeywords(queriedKeywords);
        request.setScenario(scenario);
        request.setVerticalProductFlag(verticalProductFlag);
        (InstrumentAPI.support($surgeonFlag, "1") ? (NetClient) $surgeonFlag.surgeon$dispatch("1", new Object[0]) : new InstrumentedNetClient()).asyncConnect(request, FeedBackRouterResponse.class, listener);
    }

    public static void requestLivingFeedByHouseNo(String searchWord, V5RequestListener<LivingFeedByHouseNoResponseData> listener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{searchWord, listener});
            return;
        }
        // Only the search word is set; the reply is parsed as LivingFeedByHouseNoResponse and
        // delivered to the listener.
        LivingFeedByHouseNoRequest request = new LivingFeedByHouseNoRequest();
        request.setSearchWord(searchWord);
        (InstrumentAPI.support($surgeonFlag, "1") ? (NetClient) $surgeonFlag.surgeon$dispatch("1", new Object[0]) : new InstrumentedNetClient()).asyncConnect(request, LivingFeedByHouseNoResponse.class, listener);
    }
}
