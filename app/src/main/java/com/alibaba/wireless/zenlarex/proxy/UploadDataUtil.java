/*
 * Sends a page URL and its sub-resource list to a server as a POST request, running on the app
 * thread pool instead of the caller's thread.
 */
package com.alibaba.wireless.zenlarex.proxy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

public class UploadDataUtil {

    public static void uploadData(String url, JSONArray sub) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                NetService mgr = (NetService) ServiceManager.get(NetService.class);
                PageSubResourceUploadRequest req = new PageSubResourceUploadRequest();
                req.setUrl(url);
                // The array is serialized when the task runs, not when uploadData is called, so
                // changes made to it in between are included.
                req.setResourceList(sub.toJSONString());
                NetRequest request = new NetRequest(req, PageSubResourceUploadResponse.class);
                request.setMethodPost(true);
                // The result of the synchronous call is not used.
                mgr.syncConnect(request);
            }
        });
    }
}
