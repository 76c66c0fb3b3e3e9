/*
 * Builds and sends one asynchronous MTOP request for anchor search data. fetchAnchors fills a new
 * MtopApi with the API name, the version and both flags switched off, then adds a component id and
 * a method name. It nests a params map holding the device utdid, the keyword, the page index, the
 * page size and a fixed refresh request type. The request goes to the NetService found through
 * ServiceLocator, and no state is kept between calls.
 */
package com.alibaba.wireless.newsearch.result.relativeAnchor;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.ta.utdid2.device.UTUtdid;

import java.util.HashMap;

import service.ServiceLocator;

/**
 * 纯MTOP拉取口播主推荐数据
 */
public final class RelativeAnchorFetcher {

    public static void fetchAnchors(final String keyword, final int pageIndex,
            final int pageSize, final NetDataListener anchorFetchCallback) {
        final NetService netService = ServiceLocator.get(NetService.class);
        MtopApi api = new MtopApi();

        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;

        api.put("cid", "liveFeedsSearchStreamer:liveFeedsSearchStreamer");
        api.put("methodName", "execute");

        final HashMap params = new HashMap();
        params.put("utdid", UTUtdid.instance(AppUtil.getApplication()).getValue());
        params.put("keywords", keyword);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("requestType", "refresh");

        api.put("params", params);

        NetRequest request = new NetRequest(api, POJOResponse.class);
        // Returns at once; the POJOResponse or any failure reaches only anchorFetchCallback.
        netService.asynConnect(request, anchorFetchCallback);
    }

}
