package searchprefetch;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;

import java.util.HashMap;

/**
 * Told when the search input page's prefetch has finished; records the end of the prefetch in the
 * search monitor. The response itself is not read.
 */
public final class SearchPrefetchCallback implements NetRequest.IPrefetchCallBack {
    @Override
    public void onPrefetchCallBack(String response, HashMap<String, String> headers) {
        SearchConfig.getInstance().getSearchMonitorImp().trackPreFetchEnd();
    }
}
