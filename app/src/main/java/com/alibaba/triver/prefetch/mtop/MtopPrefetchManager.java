/*
 * Runs MTOP prefetch requests and keeps their responses for later reuse. doPrefetch unpacks the
 * client and request parameters from an MtopPrefetchOption. An asynchronous client then runs on
 * its own; otherwise the synchronous request runs on the NETWORK executor, or on the calling
 * thread when no executor service is available. A successful response body is written to
 * MtopRequestCache as a string before the listener is told.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.prefetch.core.IPrefetchListener;
import com.alibaba.triver.prefetch.core.IPrefetchManager;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.alibaba.wireless.belrevia.Dog;

/*
 * 针对MTOP接口的预加载功能管理器
 */
public class MtopPrefetchManager implements IPrefetchManager {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile MtopPrefetchManager mInstance;
    private static final String TAG = "MtopPrefetch";

    static {
        Dog.watch(255, "com.taobao.android:triver_prefetch");
    }

    private MtopPrefetchManager() {

    }
    public static MtopPrefetchManager getInstance() {
        if (mInstance == null) {
            synchronized (MtopPrefetchManager.class) {
                if (mInstance == null) {
                    mInstance = new MtopPrefetchManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void getPrefetchData(IPrefetchOption option, IPrefetchListener prefetchListener) {

    }

    /**
     * Only MtopPrefetchOptionData keys are accepted; any other key, including null, fails at once
     * through the listener.
     */
    @Override
    public void doPrefetch(IPrefetchOption prefetchOption, final IPrefetchListener prefetchListener) {
        Object optionDataObj = prefetchOption.getPrefetchKey();
        if (!(optionDataObj instanceof MtopPrefetchOption.MtopPrefetchOptionData)) {
            if (prefetchListener != null) {
                prefetchListener.onGetDataFail();
            }
            return;
        }

        MtopPrefetchOption.MtopPrefetchOptionData optionData = (MtopPrefetchOption.MtopPrefetchOptionData) optionDataObj;

        final SyncRequestClient syncRequestClient = optionData.getSyncRequestClient();
        final RequestParams requestParams = optionData.getRequestParams();

        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);

        // An AsyncRequestClient runs itself, and on this branch this method touches neither the
        // listener nor MtopRequestCache.
        if (syncRequestClient instanceof AsyncRequestClient) {
            ((AsyncRequestClient) syncRequestClient).executeAysnc(); //异步执行
        } else if (executorService == null) {
            // With no executor service available, the request blocks the calling thread.
            executeMtopReuqest(syncRequestClient, requestParams, prefetchListener);
        } else {
            // Network work goes to the NETWORK executor so the caller isn't blocked; the listener
            // is then called on that executor's thread.
            executorService.getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
                @Override
                public void run() {
                    executeMtopReuqest(syncRequestClient, requestParams, prefetchListener);
                }
            });
        }
    }

    /**
     * Exceptions from execute are printed and treated like an empty response, so a missing
     * response and missing successData both report failure. Listener exceptions are logged so they
     * can't escape into the executor thread.
     */
    private void executeMtopReuqest(SyncRequestClient syncRequestClient, RequestParams requestParams, IPrefetchListener prefetchListener) {
        CommonResponse commonResponse = null;
        try {
            commonResponse = syncRequestClient.execute(requestParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (commonResponse == null || commonResponse.successData == null) {
            if (prefetchListener != null) {
                try {
                    prefetchListener.onGetDataFail();
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
            }
            return;
        }

        //缓存结果，供后续读取
        MtopRequestCache.cacheRequest(requestParams, commonResponse.successData.toString());
        // The cache was written just before this, so a listener that reads MtopRequestCache on
        // success finds the entry. The cache holds successData.toString(), while the listener gets
        // the original object.
        if (prefetchListener != null) {
            try {
                prefetchListener.onGetDataSuccess(commonResponse.successData);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }
}
