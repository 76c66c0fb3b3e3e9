/*
 * Convenience wrappers that put one or more action strings into the JSON string {"action":[...]}
 * and send it as the URI of an ActionParam through a new ActionProxy. Each wrapper fixes a
 * different mix of async execution, intent return, tracking data and callback. The single-action
 * variants place their one string in a one-element list first.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;
import android.content.Intent;
import android.util.Log;


import com.taobao.message.kit.util.MessageLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionUtils{
    private static final String TAG = "ActionUtils";

    /**
     * A null or empty list returns at once without calling the callback. Otherwise the actions run
     * asynchronously, with intent return requested and trackInfoObj as tracking data.
     */
    public static void callActions(Context context, List<String> actions, Map<String, Object> props, Object trackInfoObj,IWXActionService.IActionCallback actionCallback) {
        if (actions == null || actions.size() <= 0) {
            return;
        }
        ActionParam param = new ActionParam();
        param.setAsync(true);
        param.setContext(context);
        param.setReturnIntent(true);
        param.setUtParam(trackInfoObj);
        param.setProps(props);
        param.setUri(getActionParam(actions));
        ActionProxy.getInstance().callAction(param,actionCallback);
    }

    /**
     * Elements keep their list order, e.g. ["a", "b"] gives {"action":["a","b"]}. A JSONException
     * is logged, and whatever was built so far, possibly {}, is returned.
     */
    public static String getActionParam(List<String> actions) {
        JSONObject res = new JSONObject();
        JSONArray actionArr = new JSONArray();
        try {
            for (int i = 0; i < actions.size(); i++) {
                actionArr.put(i,actions.get(i));
            }
            res.put("action", actionArr);
        } catch (JSONException e) {
            MessageLog.e(TAG, "getActionParam failed:" + Log.getStackTraceString(e));
            e.printStackTrace();
        }
        return res.toString();
    }

    /**
     * Runs asynchronously without tracking data or an intent; its callback ignores success and
     * only logs errors together with the action string.
     */
    public static void callSingleAction(Context context, final String actionString, Map<String, Object> props) {
        List<String> actions = Collections.singletonList(actionString);
        if (actions.size() > 0) {
            ActionParam param = new ActionParam();
            param.setAsync(true);
            param.setContext(context);
            param.setReturnIntent(false);
            param.setProps(props);
            param.setUri(getActionParam(actions));
            // Because a callback is always passed, ActionProxy keeps returnIntent as set here,
            // false.
            ActionProxy.getInstance().callAction(param,new IWXActionService.IActionCallback(){
                @Override
                public void onSuccessResultIntent(int requestCode, Intent data) {
                }

                @Override
                public void onSuccess(Map<String,Object> params) {
                }

                @Override
                public void onError(int code, String errorInfo) {
                    MessageLog.e(TAG,"callAction failed, action:" + actionString + ", code:" + code + ", info:" + errorInfo);
                }
            });
        }
    }

    /**
     * Same as callActions for a single action: async, intent return requested, tracking data and
     * the caller's callback.
     */
    public static void callSingleAction(Context context, String actionString, Map<String, Object> props, Object trackInfoObj,IWXActionService.IActionCallback actionCallback) {
        List<String> actions = Collections.singletonList(actionString);
        if (actions.size() > 0) {
            ActionParam param = new ActionParam();
            param.setAsync(true);
            param.setContext(context);
            param.setReturnIntent(true);
            param.setUri(getActionParam(actions));
            param.setUtParam(trackInfoObj);
            param.setProps(props);
            ActionProxy.getInstance().callAction(param,actionCallback);
        }
    }

    /**
     *
     * @param isAsync {@code true} 该action在子线程中异步处理; {@code false} 该action在当前线程中同步处理。
     * @param returnIntent 是否返回 intent
     */
    public static void callSingleAction(Context context, String actionString, Map<String, Object> props, boolean isAsync, boolean returnIntent, IWXActionService.IActionCallback actionCallback) {
        List<String> actions = Collections.singletonList(actionString);
        if (actions.size() > 0) {
            ActionParam param = new ActionParam();
            param.setAsync(isAsync);
            param.setContext(context);
            param.setProps(props);
            // With a null callback, ActionProxy turns returnIntent back to false whatever is
            // passed here.
            param.setReturnIntent(returnIntent);
            param.setUri(getActionParam(actions));
            ActionProxy.getInstance().callAction(param,actionCallback);
        }
    }

}
