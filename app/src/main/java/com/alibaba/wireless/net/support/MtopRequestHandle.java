/*
 * Wraps an optional MtopBusiness as a NetStreamRequestHandle, passing the request id and
 * cancellation through to it; with no business it reports a null id and cancel does nothing.
 */
package com.alibaba.wireless.net.support;

import androidx.annotation.Nullable;

import com.alibaba.wireless.net.stream.NetStreamRequestHandle;
import com.taobao.tao.remotebusiness.MtopBusiness;

public final class MtopRequestHandle implements NetStreamRequestHandle {

    // nullable
    public final MtopBusiness business;

    public MtopRequestHandle(@Nullable MtopBusiness business) {
        this.business = business;
    }

    @Override
    public final String getRequestId() {
        MtopBusiness business = this.business;
        return business != null ? business.requestId : null;
    }

    @Override
    public final void cancelRequest() {
        MtopBusiness business = this.business;
        // The listener is cleared after cancelling, so the business no longer holds a reference to
        // it.
        if (business != null) {
            business.cancelRequest();
            business.listener = null;
        }
    }
}
