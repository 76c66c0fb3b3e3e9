/*
 * Pairs resource request and response callbacks by URL to build one network trace record per
 * response. onResourceRequest stores a ResourceBean holding the type, the start time and the
 * active page URI in a concurrent map; onResourceResponse looks it up, adds the status code, end
 * time and size, and reports it. A TraceDebugPoint extension on the app can veto a URL before it
 * is sent. The map is cleared when the extension is initialized.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourcePercetionExtension implements ResourcePerceptionRequestPoint, ResourcePerceptionResponsePoint {

    private static final String TAG = "TraceDebugLog_";

    private App app;

    private TraceDataReporter reporter;

    /**
     * Keyed by URL, so two requests in flight for the same URL share one entry and the later one
     * overwrites the start time. This class drops entries only through onInitialized.
     */
    private Map<String, ResourceBean> requestMap;

    static {
        Dog.watch(9, "com.alibaba.ariver:ariver-resource-api");
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public ResourcePercetionExtension(App app, TraceDataReporter reporter) {
        this.app = app;
        this.reporter = reporter;
        requestMap = new ConcurrentHashMap<>();
    }

    @Override
    public void onInitialized() {
        requestMap.clear();
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onResourceRequest(String url, String resourceType, Map<String, String> headers, long startTime) {
        ResourceBean requestInfo = new ResourceBean();
        requestInfo.url = url;
        requestInfo.type = resourceType;
        requestInfo.startTime = startTime;
        Page activePage = app.getActivePage();
        if (activePage != null) {
            requestInfo.pageUrl = activePage.getPageURI();
        } else {
            // With no active page, pageUrl is an empty string rather than null, so the JSON page
            // field is always present.
            requestInfo.pageUrl = "";
        }
        requestMap.put(url, requestInfo);
    }

    @Override
    public void onResourceResponse(String url, int statusCode, String date, Map<String, String> headers, long endDate, long contentLength) {
        ResourceBean requestInfo = requestMap.get(url);
        // A response with no recorded request, for example one whose request came before
        // onInitialized cleared the map, is logged and dropped.
        if (requestInfo == null) {
            RVLogger.d(TAG, "request may not be fetch.");
            return;
        }
        requestInfo.url = url;
        requestInfo.code = statusCode;
        requestInfo.endTime = endDate;
        requestInfo.size = contentLength;
        sendTrace(requestInfo);
    }

    private void sendTrace(ResourceBean resourceBean) {
        TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if (traceDebugPoint != null) {
            // A true result filters this URL out and nothing is reported; with no extension the
            // record is always sent.
            if (traceDebugPoint.onFiltWebViewResource(resourceBean.url)) {
                return;
            }
        }
        JSONObject pageData = new JSONObject();
        pageData.put("httpCode", resourceBean.code);
        pageData.put("page", resourceBean.pageUrl);
        pageData.put("url", resourceBean.url);
        pageData.put("type", resourceBean.type);
        pageData.put("size", resourceBean.size);

        // Start and end times are sent as decimal strings next to the JSON payload of code, page,
        // url, type and size.
        TraceDataBean bean = TraceDataBean.obtain("", "N", "NET", String.valueOf(resourceBean.startTime), String.valueOf(resourceBean.endTime), pageData.toJSONString());
        reporter.sendTraceData(bean);
    }


}
