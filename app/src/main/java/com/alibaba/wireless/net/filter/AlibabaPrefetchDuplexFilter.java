package com.alibaba.wireless.net.filter;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;

/**
 * Prefetch step of both mtop chains: a call answered from a prefetched result stops before the
 * network. The prefetch marks are kept by MtopBusiness.prefetch, which the SDK here keeps none
 * of, so no call has a prefetched answer and every call continues down the chain.
 */
public class AlibabaPrefetchDuplexFilter implements IBeforeFilter, IAfterFilter {
    private static final String TAG = "mtopsdk.AlibabaPrefetchDuplexFilter";

    @Override
    public String doBefore(MtopContext mtopContext) {
        return "CONTINUE";
    }

    @Override
    public String doAfter(MtopContext mtopContext) {
        return "CONTINUE";
    }

    @Override
    public String getName() {
        return TAG;
    }
}
