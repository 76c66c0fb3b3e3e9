package com.alibaba.triver.center;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.center.channel.AppInfoResult;

public interface AppInfoClient extends Proxiable {

    /**
     * Fetches app info for all requests in params; a null result is treated as failure.
     */
    AppInfoResult requestAppInfo(AppRequestParams params);
}
