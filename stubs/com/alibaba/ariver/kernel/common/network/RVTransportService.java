// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.common.network.RVTransportService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.network;

public interface RVTransportService {
    /** Sends the request and waits for its response; no transport is here, so there is none (null). */
    default com.alibaba.ariver.kernel.common.network.http.RVHttpResponse httpRequest(com.alibaba.ariver.kernel.common.network.http.RVHttpRequest p0) throws InterruptedException, java.util.concurrent.ExecutionException, java.io.IOException { return null; }
    default void addDownload(com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest p0, com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback p1) {}
    default void addDownload(com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest p0, Object p1) {}
}
