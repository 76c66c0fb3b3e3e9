/*
 * Runs server-driven http fault injection for the httpRequest and request jsapi calls. init
 * subscribes two websocket handlers: one stores the config the server sends, the other restarts
 * the app. A caller asks needDoHttpInjectTest about a call. injectHttpError then reads the stored
 * config to build the fake error for the current case number, so it follows a true answer.
 * notifyServerInjectTestFinished reports that case back through the tools manager. The single
 * instance's config is the shared state, and each access to it inside the class's methods takes
 * the instance lock.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Manager for inject test. Manage as a single instance
 */
@Keep
public class RVToolsInjectTestManager {

    private static final String LOG_TAG = "RVTools_InjectTestManager";

    //concurrent control field
    private HttpInjectTestConfig httpInjectTestConfig;

    /**
     * volatile is needed so double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile RVToolsInjectTestManager sInstance;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    /**
     * The first check avoids locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static RVToolsInjectTestManager getInstance(){
        if(sInstance == null){
            synchronized (RVToolsInjectTestManager.class){
                if(sInstance == null){
                    sInstance = new RVToolsInjectTestManager();
                }
            }
        }
        return sInstance;
    }

    private RVToolsInjectTestManager(){}

    /**
     * Handlers are registered only in NETWORK start mode. In any other mode the config stays null
     * and no inject test ever runs.
     */
    public void init(){
        // The manager is fetched by class through RVProxy, and its websocket wrapper receives both
        // handlers registered below.
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // only support inject test when start mode is NETWORK
        if(rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK){
            WebSocketWrapper webSocketWrapper = rvToolsManager.getWebSocketWrapper();
            // message handler for inject test config
            webSocketWrapper.registerResponseHandler(MessageType.HTTP_INJECT_TEST_CONFIG, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String s) {
                    // Each config message replaces the whole previous config instead of merging
                    // into it.
                    BaseResponse response = BaseResponse.parseFromMessage(s);
                    JSONObject data = response.getData();
                    RVLogger.d(LOG_TAG, "receive server inject test config: " + data.toJSONString());
                    //concurrent control
                    synchronized (RVToolsInjectTestManager.this){
                        // Assigning under the same lock the readers take makes the new config
                        // visible to them on other threads.
                        httpInjectTestConfig = new HttpInjectTestConfig(data);
                    }
                }

                @Override
                public boolean needKeep() {
                    return true;
                }

                @Override
                public void onWebSocketClose() {

                }
            });
            // message handler for restarting the app
            webSocketWrapper.registerResponseHandler(MessageType.RESTART_APP, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String s) {
                    // A RESTART_APP message from the server restarts the app directly, with no
                    // local check.
                    rvToolsManager.restartApp();
                }

                @Override
                public boolean needKeep() {
                    return true;
                }

                @Override
                public void onWebSocketClose() {

                }
            });
        }
    }

    /**
     * Resets the config fields but keeps the object, so needDoHttpInjectTest reports false until a
     * new config message arrives.
     */
    public void unInit(){
        if(httpInjectTestConfig != null){
            synchronized (this){
                httpInjectTestConfig.clear();
            }
        }
    }

    /**
     * 判断对于特定http接口，是否需要进行攻防演练
     * @param nativeCallContext
     * @return
     */
    public boolean needDoHttpInjectTest(NativeCallContext nativeCallContext){
        // Only httpRequest and request, matched ignoring case, are eligible.
        String jsApiName = nativeCallContext.getName();
        boolean isHttpReq =  "httpRequest".equalsIgnoreCase(jsApiName)
                || "request".equalsIgnoreCase(jsApiName);
        if(!isHttpReq){
            return false;
        }
        //concurrent control
        synchronized (this){
            // If no config has arrived yet, or the server disabled the test, no injection happens.
            if(httpInjectTestConfig == null || !httpInjectTestConfig.enableHttpInjectTest){
                return false;
            }
            //注入参数正确性校验
            if(httpInjectTestConfig.injectCaseCount > 0
                    && httpInjectTestConfig.injectCaseCount
                    - httpInjectTestConfig.currentExecuteCaseNumber >= 0){
                // This is reached when injectCaseCount is positive and currentExecuteCaseNumber
                // does not exceed it. Example: count 7 and current 7 give 0 and pass; current 8
                // gives -1 and fails. A current of 0 also passes this check, and injectHttpError
                // then returns null for it.
                return true;
            }
            return false;
        }
    }

    /**
     * do http error injection
     * @param nativeCallContext
     * @return
     */
    public HttpInjectTestResult injectHttpError(NativeCallContext nativeCallContext){
        // fastjson's getString gives null for a missing url key, and that null is passed into the
        // payload unchanged.
        String url = nativeCallContext.getParams().getString("url");
        JSONObject httpInjectTestResult = null;
        int currentExecuteCaseNumber;
        //concurrent control
        synchronized (this){
            // The case number is copied under the lock so the switch and both log lines use one
            // value, even if a new config replaces this one meanwhile.
            currentExecuteCaseNumber = httpInjectTestConfig.currentExecuteCaseNumber;
        }
        // Case numbers 1 to 7 each map to one fixed scenario. Any other number yields null.
        switch (currentExecuteCaseNumber){
            //场景1
            case 1:
                httpInjectTestResult = RVToolsHttpInjectHelper.generate502HttpError(url);
                break;
            //场景2
            case 2:
                httpInjectTestResult = RVToolsHttpInjectHelper.generate403HttpError(url);
                break;
            //场景3
            case 3:
                // Cases 1 and 2 carry both a status and a jsapi code. Cases 3 and 4 carry only a
                // status. Cases 5 to 7 carry only a jsapi code.
                httpInjectTestResult = RVToolsHttpInjectHelper.generate404HttpError(url);
                break;
            //场景4
            case 4:
                httpInjectTestResult = RVToolsHttpInjectHelper.generate500HttpError(url);
                break;
            //场景5
            case 5:
                httpInjectTestResult = RVToolsHttpInjectHelper.generateHttpServerError(url);
                break;
            //场景6
            case 6:
                httpInjectTestResult = RVToolsHttpInjectHelper.generateNoRightToInvoke(url);
                break;
            //场景7
            case 7:
                httpInjectTestResult = RVToolsHttpInjectHelper.generateNotGrantPermission(url);
                break;
            default:break;
        }
        // The result is null only for case numbers outside 1 to 7, for example 0 after unInit has
        // cleared the config.
        if(httpInjectTestResult != null){
            RVLogger.d(LOG_TAG, "case number: " + currentExecuteCaseNumber + ", " +
                    "with inject result: " + httpInjectTestResult.toJSONString());
            // The case number travels with the result, so the finish report can label the case
            // without reading the config again.
            return new HttpInjectTestResult(url, currentExecuteCaseNumber, httpInjectTestResult);
        }
        RVLogger.d(LOG_TAG, "case number: " + currentExecuteCaseNumber + ", with inject result=null");
        return null;
    }

    /**
     * notify server after the current invoke
     * @param httpInjectTestResult
     */
    public void notifyServerInjectTestFinished(HttpInjectTestResult httpInjectTestResult){
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        JSONObject data = new JSONObject();
        String caseName, sceneDescription;
        // These labels match the case numbers in injectHttpError. A number outside 1 to 7 is
        // reported with a placeholder name and description.
        switch (httpInjectTestResult.getCurrentExecuteCaseNumber()){
            //场景1
            case 1:caseName = "http 502注入";
                sceneDescription = "模拟所有http接口返回502";
                break;
            //场景2
            case 2:caseName = "http 403注入";
                sceneDescription = "模拟所有http接口返回403";
                break;
            //场景3
            case 3:caseName = "http 404注入";
                sceneDescription = "模拟所有http接口返回404";
                break;
            //场景4
            case 4:caseName = "http 500注入";
                sceneDescription = "模拟所有http接口返回500";
                break;
            //场景5
            case 5:caseName = "服务器错误";
                sceneDescription = "模拟所有http接口返回服务器错误";
                break;
            //场景6
            case 6:caseName = "接口未配置权限";
                sceneDescription = "模拟所有http接口返回无权限调用";
                break;
            //场景7
            case 7:caseName = "接口未经过用户授权";
                sceneDescription = "模拟所有http接口未经用户授权";
                break;
            default:caseName = "未知case";
                sceneDescription = "未知场景";
                break;
        }
        data.put("caseName", caseName);
        data.put("sceneDescription", sceneDescription);
        // pageUrl is read from the manager when the report is built. injectedUrl is the url
        // captured earlier in the result.
        data.put("pageUrl", rvToolsManager.getCurrentPageUrl());
        data.put("injectedUrl", httpInjectTestResult.getUrl());
        data.put("currentExecuteCase", httpInjectTestResult.getCurrentExecuteCaseNumber());
        // The report goes out as an HTTP_INJECT_TEST_FINISH operation through the manager rather
        // than directly through the websocket wrapper.
        OperationRequest operationRequest = OperationRequest.obtain(MessageType.HTTP_INJECT_TEST_FINISH, data);
        rvToolsManager.dispatchOperationMessage(operationRequest);
    }

    /**
     * Brief configuration of http inject test
     */
    private static class HttpInjectTestConfig {
        /**
         * All three fields are read and written under the manager instance's lock. The count
         * bounds the check in needDoHttpInjectTest, and the current number selects the scenario.
         */
        boolean enableHttpInjectTest;
        int injectCaseCount;
        int currentExecuteCaseNumber;

        static {
            Dog.watch(565, "com.alibaba.ariver:tools");
        }

        HttpInjectTestConfig(JSONObject configData){
            this.enableHttpInjectTest = configData.getBoolean("enableHttpInjectTest");
            // getIntValue yields 0 for a missing key. An absent count therefore disables
            // injection, and an absent case number leads to a null inject result.
            this.injectCaseCount = configData.getIntValue("injectCaseCount");
            this.currentExecuteCaseNumber = configData.getIntValue("currentExecuteCaseNumber");
        }

        /**
         * Clearing leaves the same state as a config with injection disabled, a count of zero and
         * case 0.
         */
        void clear(){
            this.enableHttpInjectTest = false;
            this.injectCaseCount = 0;
            this.currentExecuteCaseNumber = 0;
        }
    }
}
