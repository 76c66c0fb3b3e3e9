/*
 * Holds JS API mock configs pushed from the debugging server over the WebSocket and answers, for
 * each call, whether a mocked result should be used. init registers a handler for JSAPI_MOCK
 * messages. The handler parses each push into a map of API name to mocked result and stores it
 * under the push's page URL, replacing any earlier map for that URL. needMockJsApiResult looks up
 * the current page URL, matching first by exact API name and then, for HTTP APIs, by request URL.
 * The single instance is shared, and unInit drops every stored config.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsJsApiHelper;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class JsApiMockManager {
    private static final String LOG_TAG = "RVTools_JsApiMockManager";
    //mock >> top frame url
    private final Map<String, Map<String/*jsApiName*/, JSONObject/*mocked result*/>> mMockedJsApiResultMap;
    private volatile static JsApiMockManager sInstance;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private JsApiMockManager() {
        this.mMockedJsApiResultMap = new ConcurrentHashMap<>();
    }

    /**
     * Lazy singleton with double-checked locking; the volatile field makes the second null check
     * see a fully constructed instance.
     */
    public static JsApiMockManager getInstance() {
        if (sInstance == null) {
            synchronized (JsApiMockManager.class) {
                if (sInstance == null) {
                    sInstance = new JsApiMockManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // Mock configs can only arrive in network start mode; in any other mode no handler is
        // registered and every lookup finds an empty map.
        if (toolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            toolsManager.getWebSocketWrapper()
                    .registerResponseHandler(MessageType.JSAPI_MOCK, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String text) {
                    RVLogger.d(LOG_TAG,"receive server push jsApi mock config");
                    BaseResponse baseResponse = BaseResponse.parseFromMessage(text);
                    JSONObject data = baseResponse.getData();
                    parseMockListFrom(data);
                }

                @Override
                public void onWebSocketClose() {}

                @Override
                public boolean needKeep() {
                    return true;
                }
            });
        }
    }

    public void unInit() {
        mMockedJsApiResultMap.clear();
    }

    public JsApiMockResult needMockJsApiResult(NativeCallContext context) {
        String topFrameUrl = RVProxy.get(RVToolsManager.class).getCurrentPageUrl();
        // No page URL, or no config pushed for this page, means the API runs normally.
        if (TextUtils.isEmpty(topFrameUrl) || !mMockedJsApiResultMap.containsKey(topFrameUrl)) {
            return JsApiMockResult.doNothing();
        }
        //find match jsApi mock config
        Map<String, JSONObject> mockedJsApiInfoList = mMockedJsApiResultMap.get(topFrameUrl);
        String currentJsApi = RVToolsJsApiHelper.generateUniqueJsApiName(context);
        if (mockedJsApiInfoList.containsKey(currentJsApi)) {
            RVLogger.d(LOG_TAG,"needMockJsApiResult, jsApi: " + currentJsApi);
            return JsApiMockResult.mock(mockedJsApiInfoList.get(currentJsApi));
        } else {
            // Only HTTP-style APIs fall through to URL matching; any other API without an exact
            // name match is not mocked.
            if (!RVToolsJsApiHelper.isHttpJsApi(context)) {
                return JsApiMockResult.doNothing();
            }
            //mock http request
            String originUrl = context.getParams().getString("url");
            for (String jsApiWithConfigUrl : mockedJsApiInfoList.keySet()) {
                boolean isHttpJsApi = jsApiWithConfigUrl.startsWith("httpRequest") || jsApiWithConfigUrl.startsWith("request");
                if (!isHttpJsApi) {
                    continue;
                }
                int urlSeparatorIndex = jsApiWithConfigUrl.indexOf("_");
                if (urlSeparatorIndex < 0) {
                    continue;
                }
                String configUrl = jsApiWithConfigUrl.substring(urlSeparatorIndex + 1);
                Uri uri = Uri.parse(originUrl);
                Uri configUri = Uri.parse(configUrl);
                if (RVToolsUrlHelper.matchedUrl(uri, configUri)) {
                    RVLogger.d(LOG_TAG,"find matched config, origin url=" + originUrl + ", config url=" + jsApiWithConfigUrl);
                    return JsApiMockResult.mock(mockedJsApiInfoList.get(jsApiWithConfigUrl));
                }
            }
            return JsApiMockResult.doNothing();
        }
    }

    private void parseMockListFrom(JSONObject data) {
        JSONArray jsApiMockListJsonArray = data.getJSONArray("JsApiMockList");
        // An empty or missing list leaves any earlier config for that page in place instead of
        // clearing it.
        if (jsApiMockListJsonArray == null || jsApiMockListJsonArray.size() <= 0) {
            RVLogger.d(LOG_TAG,"receive jsApi mock config message, but no mock info return");
            return;
        }
        RVLogger.d(LOG_TAG,"receive jsApi mock config message = " + jsApiMockListJsonArray.toJSONString());
        String pageUrl = data.getString("pageUrl");
        Map<String, JSONObject> jsApiMockList = new HashMap<>();
        for (int i = 0; i < jsApiMockListJsonArray.size(); i++) {
            JSONObject mockItem = jsApiMockListJsonArray.getJSONObject(i);
            String jsApiName = mockItem.getString("jsApiName");
            JSONObject mockResult = mockItem.getJSONObject("mockedResult");
            if (!TextUtils.isEmpty(jsApiName) && mockResult != null) {
                // A repeated jsApiName in one push keeps only the later item's result.
                jsApiMockList.put(jsApiName, mockResult);
            } else {
                RVLogger.d(LOG_TAG,"parse jsApi mocked config error, jsApi name or mocked result is empty");
            }
        }
        //put top frame url for jsApi mocked
        mMockedJsApiResultMap.put(pageUrl, jsApiMockList);
    }
}
