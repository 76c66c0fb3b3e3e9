package com.alibaba.triver.center;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.request.appinfo.TriverAppModel;

import java.util.List;

public interface AppInfoClient extends Proxiable {

    /**
     * Fetches app info for all requests in params; a null or empty list is treated as failure.
     */
    List<TriverAppModel> requestAppInfo(AppRequestParams params);
}
