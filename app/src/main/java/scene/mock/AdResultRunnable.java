/*
 * Runs on the main thread after an ad request returns, and caches a successful GetAdvResponse
 * payload through the listener's AdSceneMock under the listener's place and keyword.
 */
package scene.mock;

import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponse;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;

final class AdResultRunnable implements Runnable {
    public final AdLoadListener listener;
    public final NetResult netResult;

    public AdResultRunnable(AdLoadListener listener, NetResult netResult) {
        this.listener = listener;
        this.netResult = netResult;
    }

    @Override
    public void run() {
        // A null result or a failed response leaves the cache untouched. A successful response
        // whose data is null still reaches cacheAd, which replaces null with an empty
        // GetAdvResponseData.
        if (netResult != null) {
            GetAdvResponse getAdvResponse = (GetAdvResponse) netResult.getData();
            if (getAdvResponse != null && !getAdvResponse.isFail()) {
                GetAdvResponseData data = getAdvResponse.getData();
                listener.sceneMock.cacheAd(listener.place, data, listener.keyword);
            }
        }
    }
}
