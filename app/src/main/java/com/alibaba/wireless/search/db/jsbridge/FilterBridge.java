/*
 * Lets a web page change a filter on the native search result list through the "toggleFilter"
 * bridge action. execute passes that action to handleToggleFilter, which parses the JSON
 * parameters, checks filterId, and looks up the primary navigation fragment of the hosting
 * activity through the plugin's mContext. That fragment receives the call as an ISearchListView
 * together with a success lambda and an error lambda. Each lambda answers the page through
 * WVCallbackUtil, and every error path with a code goes through callbackError.
 */
package com.alibaba.wireless.search.db.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.newsearch.result.view.ISearchListView;
import com.alibaba.wireless.newsearch.result.view.QuickSearchResultActivity;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.util.HashMap;

import wvutil.WVCallbackUtil;

/**
 * ZenlaRex plugin exposing "toggleFilter" to web pages so they can change filters on the native
 * search result list.
 */
public class FilterBridge extends BaseAliWvApiPlugin {
    private static final String ACTION_SELECT = "select";
    private static final String ACTION_TOGGLE = "toggle";
    private static final String ERROR_CODE_INVALID_ACTION = "INVALID_ACTION_TYPE";
    private static final String ERROR_CODE_INVALID_PARAM = "INVALID_PARAM";
    private static final String PARAM_ACTION_TYPE = "actionType";
    private static final String PARAM_EXTRA_PARAMS = "extraParams";
    private static final String PARAM_FILTER_ID = "filterId";
    private static final String PARAM_PAGE_LIFECYCLE_ID = "pageLifecycleId";
    private static final String PARAM_TAB_CODE = "tabCode";
    private static final String TAG = "FilterBridge";

    /**
     * Puts success=false, the message and the code into a map and sends it as a JSON string, then
     * logs it. For example, a missing filterId sends errorCode INVALID_PARAM with message
     * "filterId is required".
     */
    private void callbackError(WVCallBackContext wVCallBackContext, String errorCode, String errorMessage) {
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("success", false);
        resultMap.put("message", errorMessage);
        resultMap.put("errorCode", errorCode);
        WVCallbackUtil.error(wVCallBackContext, JSON.toJSONString(resultMap));
        Log.e(TAG, "toggleFilter error: [" + errorCode + "] " + errorMessage);
    }

    @Override
    public boolean execute(String actionName, String params, WVCallBackContext wVCallBackContext) {
        // Returns false for any action other than "toggleFilter", and whenever the base plugin
        // declines it.
        if (!super.execute(actionName, params, wVCallBackContext)) {
            return false;
        }
        // Calling getClass() throws NullPointerException for a null actionName before equals is
        // reached.
        actionName.getClass();
        if (!actionName.equals("toggleFilter")) {
            return false;
        }
        handleToggleFilter(params, wVCallBackContext);
        return true;
    }

    /**
     * Expects JSON with a required filterId; actionType, pageLifecycleId, tabCode and extraParams
     * may be absent and are passed on as null.
     */
    private void handleToggleFilter(String jsonParams, WVCallBackContext wVCallBackContext) {
        if (TextUtils.isEmpty(jsonParams)) {
            // These early failures send a plain message, unlike callbackError, which sends a JSON
            // object with an errorCode.
            WVCallbackUtil.error(wVCallBackContext, "param is empty");
            return;
        }
        JSONObject paramObj;
        try {
            // Malformed JSON text throws here and is turned into a plain error message. A null
            // result is handled by the check below.
            paramObj = JSON.parseObject(jsonParams);
        } catch (Exception e) {
            WVCallbackUtil.error(wVCallBackContext, "param is not valid JSON");
            return;
        }
        if (paramObj == null) {
            WVCallbackUtil.error(wVCallBackContext, "param object is invalid");
            return;
        }
        // fastjson's getString returns null for an absent key and turns a non-string value into
        // text, so a numeric filterId of 5 arrives as "5".
        String filterId = paramObj.getString(PARAM_FILTER_ID);
        String actionType = paramObj.getString(PARAM_ACTION_TYPE);
        String pageLifecycleId = paramObj.getString(PARAM_PAGE_LIFECYCLE_ID);
        String tabCode = paramObj.getString(PARAM_TAB_CODE);
        // TextUtils.isEmpty rejects both a missing key and an empty string.
        if (TextUtils.isEmpty(filterId)) {
            callbackError(wVCallBackContext, ERROR_CODE_INVALID_PARAM, "filterId is required");
        } else {
            // Read only after filterId passes the check, and null when the key is absent.
            JSONObject extraParams = paramObj.getJSONObject(PARAM_EXTRA_PARAMS);
            // Only a QuickSearchResultActivity host supplies a fragment; any other context yields
            // null here.
            Fragment fragment = mContext instanceof QuickSearchResultActivity
                    ? ((QuickSearchResultActivity) mContext).getSupportFragmentManager().getPrimaryNavigationFragment() : null;
            if (fragment instanceof ISearchListView) {
                ((ISearchListView) fragment).toggleFilter(filterId, actionType, extraParams, pageLifecycleId, tabCode, (toggledFilterId, selected) -> {
                    HashMap<String, Object> resultData = new HashMap<>();
                    resultData.put(PARAM_FILTER_ID, toggledFilterId);
                    resultData.put("selected", selected);

                    HashMap<String, Object> response = new HashMap<>();
                    response.put("success", true);
                    response.put("message", "操作成功");
                    response.put("data", resultData);
                    // Unlike the error path, this passes the map itself rather than a JSON string.
                    // With toggledFilterId "brand_1" and selected true, the page gets
                    // success=true, the message and data {filterId:"brand_1", selected:true}.
                    WVCallbackUtil.success(wVCallBackContext, response);
                    // Both lambdas must return a value for their callback type, and null is what
                    // this code gives back.
                    return null;
                }, (errorCode, errorMessage) -> {
                    // Fragment-reported failures take the same JSON shape as validation failures,
                    // so the page can read errorCode in both cases.
                    callbackError(wVCallBackContext, errorCode, errorMessage);
                    return null;
                });
            } else {
                // Covers both no primary navigation fragment and one that cannot handle filters.
                callbackError(wVCallBackContext, ERROR_CODE_INVALID_PARAM, "fragment does not implement ISearchListView");
            }
        }
    }
}
