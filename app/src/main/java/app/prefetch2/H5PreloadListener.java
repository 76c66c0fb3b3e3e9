/*
 * Receives the Mtop reply for one preload request, fills the matching PreloadResult in the
 * prefetcher's pending map and reports how long the load took.
 */
package app.prefetch2;

import com.alibaba.wireless.container.zenlarex.preload.request.H5PreloadRequest;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import perf.PerfTracker;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class H5PreloadListener implements IRemoteBaseListener {
    public final H5DataPrefetcher manager;
    public final H5PreloadRequest request;
    public final long startTime;

    public H5PreloadListener(H5DataPrefetcher manager, H5PreloadRequest request, long startTime) {
        this.manager = manager;
        this.request = request;
        this.startTime = startTime;
    }

    /**
     * Failures leave the result incomplete, so a waiting consumeResult runs out its full two
     * seconds.
     */
    @Override
    public final void onError(int i, MtopResponse iMtopResponse, Object o) {

    }

    @Override
    public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        try {
            // The entry may already be gone if the consumer timed out and removed it; then the
            // body is dropped but timing is still reported.
            H5DataPrefetcher.PreloadResult result = manager.pending.get(request);
            if (result != null) {
                result.complete(System.currentTimeMillis(), new String(mtopResponse.getBytedata()));
            }
            long endTime = System.currentTimeMillis();
            String pageName = "Page_" + CamelCaseUtil.urlToCamelCase((String) request.get("url"));
            // Measured from when startPreload issued the call, and reported under a page name
            // built from the request url.
            long costTime = endTime - startTime;
            PerfTracker.getInstance().reportMetric(pageName, "tsp_whpha_protocol_data_load", costTime + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSystemError(int i, MtopResponse iMtopResponse, Object o) {

    }
}
