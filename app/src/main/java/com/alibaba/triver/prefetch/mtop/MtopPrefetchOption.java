/*
 * Carries the request client and parameters that MtopPrefetchManager.doPrefetch needs, so they can
 * travel through the generic IPrefetchOption interface as its prefetch key.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.alibaba.wireless.belrevia.Dog;

public class MtopPrefetchOption implements IPrefetchOption<MtopPrefetchOption.MtopPrefetchOptionData> {

    private MtopPrefetchOptionData optionData;

    static {
        Dog.watch(255, "com.taobao.android:triver_prefetch");
    }

    public MtopPrefetchOption(MtopPrefetchOptionData data) {
        optionData = data;
    }

    /**
     * Returns the wrapped data itself; if it is null, doPrefetch reports failure.
     */
    @Override
    public MtopPrefetchOptionData getPrefetchKey() {
        return optionData;
    }

    /**
     * Mutable holder filled through setters. doPrefetch reads both fields once, so setting them
     * after that call doesn't change the running request.
     */
    public static class MtopPrefetchOptionData {
        private SyncRequestClient syncRequestClient;
        private RequestParams requestParams;

        static {
            Dog.watch(255, "com.taobao.android:triver_prefetch");
        }

        public SyncRequestClient getSyncRequestClient() {
            return syncRequestClient;
        }

        public void setSyncRequestClient(SyncRequestClient client) {
            this.syncRequestClient = client;
        }

        public RequestParams getRequestParams() {
            return requestParams;
        }

        public void setRequestParams(RequestParams params) {
            this.requestParams = params;
        }
    }
}
