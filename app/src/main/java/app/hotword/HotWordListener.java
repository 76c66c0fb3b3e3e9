/*
 * Network callback for the search-bar hot-word request. A successful response carrying
 * SearchBarResponseDo data is saved as JSON in HomeStore under the component id. The parsed
 * response is then posted to the hot-word listener with true. Progress updates are ignored unless
 * the surgeon dispatcher takes them.
 */
package app.hotword;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.homepage.store.HomeStore;
import com.alibaba.wireless.home.v10.data.net.SearchBarResponseDo;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.homebase.data.search.V10HomeSearchHotWordChangeListener;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

public final class HotWordListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Key under which the response is cached in HomeStore; the requester passes the "componentId"
     * taken from its param object.
     */
    public final String componentId;
    public final V10HomeSearchHotWordChangeListener listener;

    public HotWordListener(String componentId, V10HomeSearchHotWordChangeListener listener) {
        this.componentId = componentId;
        this.listener = listener;
    }

    @Override
    public final void onProgress(String str, int progress, int total) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, str, progress, total});
        }
    }

    @Override
    public final void onDataArrive(NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
            return;
        }
        V10SearchBarResponse response;
        // Transport success, API success and the expected data type must all hold. Any other
        // result is dropped silently, leaving the cache and the listener untouched.
        if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess() && (netResult.data instanceof SearchBarResponseDo)) {
            SearchBarResponseDo responseDo = (SearchBarResponseDo) netResult.data;
            if (responseDo.getData() != null && (response = responseDo.getData()) != null) {
                // Mark the cached copy so its tracking shows it came from cache
                HomeStore.getInstance().cacheComponentData(this.componentId, JSON.toJSONString(response).replace("^trackTime@", "^isCache@true^trackTime@"));
                final V10HomeSearchHotWordChangeListener hotWordListener = this.listener;
                final V10SearchBarResponse data = response;
                // The cache write happens first, on the calling thread; the listener runs later,
                // on the handler from Handler_.
                Handler_.getHandler().post(() -> hotWordListener.searchHotWordChange(data, true));
            }
        }
    }
}
