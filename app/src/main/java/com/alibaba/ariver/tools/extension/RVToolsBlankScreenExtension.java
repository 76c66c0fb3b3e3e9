/*
 * Forwards blank-screen detections to the server when the tools have run and are in network mode,
 * and offers static switches that set or remove the RVToolsDispatchBlankScreenEvent start
 * parameter on an app.
 */
package com.alibaba.ariver.tools.extension;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.error.BlankScreenPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

@Keep
public class RVToolsBlankScreenExtension implements BlankScreenPoint {

    private final static String LOG_TAG = "RVTools_RVToolsBlankScreenExtension";

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    public static void enableBlankScreenDetect(App app) {
        // Writes the value YES into the app's start params; disableBlankScreenDetect removes the
        // key entirely rather than writing another value.
        app.getStartParams().putString("RVToolsDispatchBlankScreenEvent", "YES");
    }

    public static void disableBlankScreenDetect(App app) {
        app.getStartParams().remove("RVToolsDispatchBlankScreenEvent");
    }

    /**
     * 这里只负责将白屏的信息上报给服务端，用于后台展示
     */
    @Override
    public void onBlankScreen(Page page, JSONObject extraInfo) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        // Null or empty extra info ends the call, so nothing is sent without detail.
        if (extraInfo == null || extraInfo.isEmpty()) {
            RVLogger.d(LOG_TAG, "empty extra info");
            return;
        }
        RVLogger.d(LOG_TAG, "extraInfo" + extraInfo.toString());

        // 同时上报服务端
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // The log line above runs before this check, so offline mode still records the detail
        // locally but sends nothing.
        if (!rvToolsManager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("page", RVToolsCommonUtil.getPageUrl(page));
        params.put("blankScreenDetail", extraInfo);

        // Wraps the page URL and the raw extra info in a BLANK_SCREEN operation request and hands
        // it to the manager for dispatch.
        OperationRequest request = OperationRequest.obtain(MessageType.BLANK_SCREEN, params);
        RVLogger.d(LOG_TAG, "blank screen msg: " + request.toJSONString());
        rvToolsManager.dispatchOperationMessage(request);
    }
}
