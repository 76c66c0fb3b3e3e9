/*
 * Joins two asynchronous inputs, the flow traffic NetResult and the INav with its callback, and
 * acts once both have arrived, whichever setter comes last. dealTrafficResponse either falls back
 * to mNav.onNav with mFlowContext, or routes the server-chosen navigate parameters through
 * FlowRouter. On that route it may first rewrite the url using an HTTP redirect, and then sends a
 * tracking event. All state is static, so only one pending navigation can be held at a time.
 */
package com.alibaba.wireless.valrilor.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.valrilor.FlowContext;
import com.alibaba.wireless.valrilor.FlowRouter;
import com.alibaba.wireless.valrilor.nav.INav;
import com.alibaba.wireless.valrilor.nav.INavCallBack;
import com.alibaba.wireless.valrilor.req.FlowTrafficResponse;
import com.alibaba.wireless.valrilor.req.FlowTrafficResponseData;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.HttpsUtils;
import com.alibaba.wireless.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class NavigatePreRequest {
    /**
     * These fields are cleared by clearMemberVar after each handled result. mFlowContext is not
     * cleared, so it carries over to the next navigation.
     */
    private static INavCallBack mNavCallBack;
    private static INav mNav;
    private static NetResult mNetResult;
    private static FlowContext mFlowContext;

    public static void setFlowTrafficNetResult(NetResult netResult) {
        mNetResult = netResult;
        dealTrafficResponse();
    }

    public static void setICallBackAndINav(INav nav, INavCallBack iNavCallBack) {
        mNav = nav;
        mNavCallBack = iNavCallBack;
        dealTrafficResponse();
    }

    /**
     * Setting the context does not trigger processing, so it must be set before the later of the
     * other two setters runs.
     */
    public static void setFlowContext(FlowContext flowContext) {
        mFlowContext = flowContext;
    }

    private static void dealTrafficResponse() {
        // Nothing happens until all three are set. Whichever setter completes the set runs the
        // whole flow on its calling thread.
        if (mNetResult != null && mNav != null && mNavCallBack != null) {
            if (mNetResult.isSuccess() && mNetResult.isApiSuccess()) {
                FlowTrafficResponse response = (FlowTrafficResponse) mNetResult.getData();
                // Missing response data falls back to the default navigation path; missing params
                // do the same below.
                if (response == null || response.getData() == null) {
                    mNav.onNav(mFlowContext, mNavCallBack);
                    clearMemberVar();
                    return;
                }
                FlowTrafficResponseData data = response.getData();
                //入参
                JSONObject params = data.getParams();
                if (params == null) {
                    mNav.onNav(mFlowContext, mNavCallBack);
                    clearMemberVar();
                    return;
                }
                JSONObject navigateParams = null;
                JSONObject httpGetParams = null;
                // A non-empty actions array takes precedence over the single action field. Unknown
                // action names are ignored, and a repeated name keeps its last params.
                String[] actions = data.getActions();
                if (actions != null && actions.length > 0) {
                    for (String action : actions) {
                        //取出来各个action对应的param
                        switch (action) {
                            case "navigate":
                                navigateParams = params.getJSONObject(action);
                                break;
                            case "httpGet":
                                httpGetParams = params.getJSONObject(action);
                                break;
                        }
                    }
                    //处理httpget的返回结果,将拼接到navigate的url中
                    if (httpGetParams != null && navigateParams != null) {
                        String httpGetUrl = httpGetParams.getString("url");
                        if (!TextUtils.isEmpty(httpGetUrl)) {
                            String redirectUrl = HttpsUtils.connectUrlAndGetRedirectsUrl(httpGetUrl);
                            if (!TextUtils.isEmpty(redirectUrl) && !"re.1688.com".equals(Uri.parse(redirectUrl).getHost())) {
                                String navigateUrl = navigateParams.getString("url");
                                String url = UrlUtil.mergerUrlQuery(redirectUrl, navigateUrl);
                                navigateParams.put("url", url);
                            }
                        }
                    }
                    // If the actions name no navigate entry, no navigation happens at all, not
                    // even the onNav fallback.
                    if (navigateParams != null) {
                        FlowRouter.getInstance().NavigateHandler(mNav, mNavCallBack, navigateParams, "navigate");
                    }
                } else {
                    // Without actions, the single action field names the params key. An empty
                    // action skips navigation, and a missing key passes null params to
                    // NavigateHandler.
                    if (!TextUtils.isEmpty(data.getAction())) {
                        JSONObject obj = params.getJSONObject(data.getAction());
                        FlowRouter.getInstance().NavigateHandler(mNav, mNavCallBack, obj, "navigate");
                    }
                }

                //打点
                JSONObject trackInfo = data.getTrackInfo();
                // Returning here skips the setLinkUrl reset further below.
                if (trackInfo == null) {
                    clearMemberVar();
                    return;
                }
                Map<String, String> param = new HashMap<>();
                JSONObject trackInfoParams = trackInfo.getJSONObject("params");
                if (trackInfoParams != null) {
                    // Values are stringified, so nested objects become their JSON text and a null
                    // value becomes the text null.
                    for (Map.Entry<String, Object> entry : trackInfoParams.getInnerMap().entrySet()) {
                        param.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                DataTrack.getInstance().customEvent("", trackInfo.getString("trackName"), param);
            } else {
                mNav.onNav(mFlowContext, mNavCallBack);
            }
            // This is reached both after tracking and after the fallback for a failed request.
            FlowRouter.getInstance().setLinkUrl("");
            clearMemberVar();
        }
    }

    private static void clearMemberVar() {
        mNetResult = null;
        mNav = null;
        mNavCallBack = null;
    }
}
