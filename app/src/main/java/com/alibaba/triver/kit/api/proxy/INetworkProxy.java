package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;

public interface INetworkProxy extends Proxiable {

    /**
     * send a synchronous request
     *
     * @param requestParams request params
     * @return response
     */
    public ResponseDO execute(final RequestParams requestParams);

    /**
     * send a asynchronous request
     *
     * @param requestParams  request params
     * @param requestListener request listener
     */
    public void executeAsync(final RequestParams requestParams, final RequestListener requestListener);

    /**
     * Success and failure both deliver a ResponseDO, so error details are read from the same type
     * as a normal response.
     */
    public static interface RequestListener {
        public void onSuccess(ResponseDO response);

        public void onFailure(ResponseDO responseError);

    }
}
