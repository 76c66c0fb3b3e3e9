/*
 * Wraps an MtopBusiness so that stream-request callers can read its request id and cancel it. When
 * the business is null, getRequestId returns null and cancelRequest does nothing.
 */
package com.alibaba.wireless.net.support;

import com.alibaba.wireless.net.stream.NetStreamRequestHandle;
import com.taobao.tao.remotebusiness.MtopBusiness;

public class NetStreamRequestHandleImpl implements NetStreamRequestHandle {

    private final MtopBusiness mtopStreamBusiness;

    public NetStreamRequestHandleImpl(MtopBusiness mtopStreamBusiness) {
        this.mtopStreamBusiness = mtopStreamBusiness;
    }

    @Override
    public String getRequestId() {
        if (mtopStreamBusiness != null) {
            return mtopStreamBusiness.requestId;
        }
        return null;
    }

    @Override
    public void cancelRequest() {
         if(mtopStreamBusiness != null){
             mtopStreamBusiness.cancelRequest();
             // After cancelling, this also drops the business's reference to its listener.
             mtopStreamBusiness.listener = null;
         }
    }
}
