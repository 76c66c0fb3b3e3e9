/*
 * Keeps mocked HTTP responses keyed by exact url. They are filled from mock configs pushed over
 * the tools web socket and read by HttpRequestJsApiInterceptor. init must run before any config
 * can arrive, because it registers the handler for HTTP_REQUEST_MOCK messages that stores each
 * message's data. The map is a ConcurrentHashMap, so socket writes and JSAPI lookups need no extra
 * locking.
 */
package com.alibaba.ariver.tools.biz.httpmock;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.tools.RVToolsManager;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpRequestMockManager {

    private final Map<String, JSONObject> mUrlMockedMap = new ConcurrentHashMap<>();

    private static volatile HttpRequestMockManager sInstance = null;

    private HttpRequestMockManager() {

    }

    public static HttpRequestMockManager getInstance() {
        // Uses double-checked locking; the volatile field makes a fully built instance visible to
        // threads that skip the lock.
        if (sInstance == null) {
            synchronized (HttpRequestMockManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpRequestMockManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        final RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        WebSocketWrapper webSocketWrapper = rvToolsManager.getWebSocketWrapper();
        webSocketWrapper.registerResponseHandler(MessageType.HTTP_REQUEST_MOCK, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                BaseResponse httpMockResponse = BaseResponse.parseFromMessage(message);
                onReceiveMockConfig(httpMockResponse.getData());
            }

            @Override
            public boolean needKeep() {
                return true;
            }
        });
    }

    public boolean canInterceptHttpRequest(String url) {
        return mUrlMockedMap.containsKey(url);
    }

    public JSONObject interceptHttpRequest(String url) {
        return mUrlMockedMap.get(url);
    }

    public void onReceiveMockConfig(JSONObject config) {
        String url = JSONUtils.getString(config, "url");
        // The whole config, url included, becomes the mocked result. A second config for the same
        // url replaces the first, and ConcurrentHashMap rejects a null url or config.
        mUrlMockedMap.put(url, config);
    }

}
