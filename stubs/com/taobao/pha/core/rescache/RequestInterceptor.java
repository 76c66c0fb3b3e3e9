// Stand-in for the PHA SDK class com.taobao.pha.core.rescache.RequestInterceptor: only what the app names: the
// annotation that marks a text as the source a prefetched resource came from, and get (no local answer).
package com.taobao.pha.core.rescache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RequestInterceptor {
    /** A locally held response for the request, or null to fetch it from the network. */
    public PrefetchResult get(com.taobao.pha.core.ui.view.IWebResourceRequest request) {
        return null;
    }

    /** Marks a field holding the source of a prefetched resource. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceSource {
    }
}
