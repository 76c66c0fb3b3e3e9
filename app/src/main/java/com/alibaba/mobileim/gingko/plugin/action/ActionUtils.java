/*
 * Static helpers that build an ActionParam and pass it to a fresh ActionProxy. Most take one URI
 * or a list of URIs and wrap them with getActionParam into a JSON object under the key "action";
 * the String-URI callAction overloads pass the URI unchanged. Overloads differ in the async flag,
 * whether a result intent is requested, whether an extra object is attached, and the callback.
 * Callers without a callback get one whose methods do nothing, except the three-argument String
 * callAction, which passes null.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.EgoAccount;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionUtils {
    static {
        ReportUtil.addClassCallTime(-2074558378);
    }

    /**
     * 通用应用
     * 不带任何回调，适合内部使用
     *
     * @param context
     * @param actionArray
     * @param ego
     */
    public static void callActions(Context context, List<String> actionArray, EgoAccount ego) {
        // Fire-and-forget: async, no result intent, and a do-nothing callback, so no result
        // reaches the caller.
        if (actionArray == null || actionArray.size() <= 0) {
            return;
        }
        ActionParam actionParam = new ActionParam();
        actionParam.setAsync(true);//异步调用
        actionParam.setContext(context);//传入context
        actionParam.setReturnIntent(false);
        // The whole list is sent as one JSON string rather than as a single action URI.
        actionParam.setUri(getActionParam(actionArray));//uri，可带多个应用的
        actionParam.setEgoAccount(ego);
        // getInstance creates a new proxy per call, so the Context set here applies only to this
        // call's bridge.
        ActionProxy.getInstance().callAction(actionParam, new IActionCallback() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(Map<String, Object> map) {

            }

            @Override
            public void onSuccessResultIntent(int code, Intent data) {

            }
        });//调用
    }

    /**
     * 通用应用
     * 不带任何回调，供外部调用，实现新的接入方式的接入
     *
     * @param context
     * @param urlAction
     * @param ego
     */
    public static void callSingleAction(Context context, String urlAction, EgoAccount ego) {
        // Same settings as callActions without a callback, for a single URI wrapped into a
        // one-element list and then into JSON.
        List<String> actionArray = new ArrayList<String>();
        actionArray.add(urlAction);
        if (actionArray.size() <= 0) {
            return;
        }
        ActionParam actionParam = new ActionParam();
        actionParam.setAsync(true);//异步调用
        actionParam.setContext(context);//传入context
        actionParam.setReturnIntent(false);
        actionParam.setUri(getActionParam(actionArray));//uri，可带多个应用的
        actionParam.setEgoAccount(ego);
        // The no-op callback is non-null, so ActionProxy leaves returnIntent as set here.
        ActionProxy.getInstance().callAction(actionParam, new IActionCallback() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(Map<String, Object> map) {

            }

            @Override
            public void onSuccessResultIntent(int code, Intent data) {

            }
        });//调用
    }

    /**
     *  通用应用
     *  不带任何回调，供外部调用，实现新的接入方式的接入
     * @param context
     * @param urlAction
     * @param ego
     * @param param
     */
    public static void callSingleAction(Context context, String urlAction, EgoAccount ego,Object param){
        // Like the three-argument single action, plus an extra object.
        List<String> actionArray = new ArrayList<String>();
        actionArray.add(urlAction);
        if (actionArray.size() <= 0) {
            return;
        }
        ActionParam actionParam = new ActionParam();
        actionParam.setAsync(true);//异步调用
        actionParam.setContext(context);//传入context
        actionParam.setReturnIntent(false);
        actionParam.setUri(getActionParam(actionArray));//uri，可带多个应用的
        // The extra object travels to ActionBridge, which passes it as the third argument of a
        // (Context, Map, Object) handler method.
        actionParam.setObjectParam(param);
        actionParam.setEgoAccount(ego);
        ActionProxy.getInstance().callAction(actionParam, new IActionCallback() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(Map<String, Object> map) {

            }

            @Override
            public void onSuccessResultIntent(int code, Intent data) {

            }
        });//调用
    }
    /**
     * 通用应用
     * 调用第三方应用的跳转都将采用这个方法
     * 带任何回调，适合内部使用
     *
     * @param context
     * @param actionArray
     * @param ego
     * @param cb
     */
    public static void callActions(Context context, List<String> actionArray, EgoAccount ego, IActionCallback cb) {
        // Asks for the result as an intent and hands the caller's callback through; a null cb
        // makes ActionProxy turn returnIntent back to false.
        if (actionArray == null || actionArray.size() <= 0) {
            return;
        }
        ActionParam actionParam = new ActionParam();
        actionParam.setAsync(true);//异步调用
        actionParam.setContext(context);//传入context
        actionParam.setReturnIntent(true);
        actionParam.setUri(getActionParam(actionArray));//uri，可带多个应用的
        actionParam.setEgoAccount(ego);
        ActionProxy.getInstance().callAction(actionParam, cb);//调用
    }

    /**
     * 通用应用
     * 带任何回调，供外部调用，实现新的接入方式的接入
     *
     * @param context
     * @param urlAction
     * @param ego
     * @param cb
     */
    public static void callSingleAction(Context context, String urlAction, EgoAccount ego, IActionCallback cb) {
        // Single-URI form of callActions with a callback, with the result intent requested.
        List<String> actionArray = new ArrayList<String>();
        actionArray.add(urlAction);
        if (actionArray.size() <= 0) {
            return;
        }
        ActionParam actionParam = new ActionParam();
        actionParam.setAsync(true);//异步调用
        actionParam.setContext(context);//传入context
        actionParam.setReturnIntent(true);
        actionParam.setUri(getActionParam(actionArray));//uri，可带多个应用的
        actionParam.setEgoAccount(ego);
        ActionProxy.getInstance().callAction(actionParam, cb);//调用
    }

    /**
     * 通用应用
     * 带任何回调，供外部调用，实现新的接入方式的接入
     *
     * @param context
     * @param urlAction
     * @param ego
     * @param cb
     * @param isAsync true:异步调用；false为同步调用
     * @param isReturnIntent true返回intent；fasle返回data
     */
    public static void callSingleAction(Context context, String urlAction, boolean isAsync, boolean isReturnIntent, EgoAccount ego, IActionCallback cb) {
        List<String> actionArray = new ArrayList<String>();
        actionArray.add(urlAction);
        if (actionArray.size() <= 0) {
            return;
        }
        ActionParam actionParam = new ActionParam();
        // With isAsync false, doAction runs on the caller's thread.
        actionParam.setAsync(isAsync);//是否异步调用
        actionParam.setContext(context);//传入context
        actionParam.setReturnIntent(isReturnIntent);
        actionParam.setUri(getActionParam(actionArray));//uri，可带多个应用的
        actionParam.setEgoAccount(ego);
        ActionProxy.getInstance().callAction(actionParam, cb);//调用
    }

    /**
     * A null URI does nothing; otherwise this forwards with isAsync true.
     */
    public static void callAction(Context context, String uri, EgoAccount ego,IActionCallback cb){
        if(uri != null){
            callAction(context,uri,ego,cb,true);
        }
    }

    /**
     * The URI is passed raw, not wrapped in JSON, so it reaches the pipeline exactly as given.
     */
    public static void callAction(Context context, String uri, EgoAccount ego,IActionCallback cb,boolean isAsync){
        if(uri != null){
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(isAsync);//是否异步调用
            actionParam.setContext(context);//传入context
            actionParam.setReturnIntent(true);
            actionParam.setUri(uri);//uri，可带多个应用的
            actionParam.setEgoAccount(ego);
            ActionProxy.getInstance().callAction(actionParam,cb);//调用
        }
    }

    /**
     * Same settings as the three-argument callActions: async, no result intent, do-nothing
     * callback.
     */
    public static void callAction(Context context, List<String> actionArray, EgoAccount ego) {
        if(actionArray==null || actionArray.size()<=0){
            return;
        }
        ActionParam actionParam = new ActionParam();
        actionParam.setAsync(true);//异步调用
        actionParam.setContext(context);//传入context
        actionParam.setReturnIntent(false);
        actionParam.setUri(getActionParam(actionArray));//uri，可带多个应用的
        actionParam.setEgoAccount(ego);
        ActionProxy.getInstance().callAction(actionParam,new IActionCallback() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(Map<String, Object> map) {

            }

            @Override
            public void onSuccessResultIntent(int code, Intent data) {

            }
        });//调用
    }

    /**
     * Same settings as callActions with a callback.
     */
    public static void callAction(Context context, List<String> actionArray, EgoAccount ego,IActionCallback cb) {
        if(actionArray==null || actionArray.size()<=0){
            return;
        }
        ActionParam actionParam = new ActionParam();
        actionParam.setAsync(true);//异步调用
        actionParam.setContext(context);//传入context
        actionParam.setReturnIntent(true);
        actionParam.setUri(getActionParam(actionArray));//uri，可带多个应用的
        actionParam.setEgoAccount(ego);
        ActionProxy.getInstance().callAction(actionParam,cb);//调用
    }

    /**
     * Builds a JSON object whose "action" array keeps list order, so two URIs land at indices 0
     * and 1; on JSONException the stack trace is printed and the partly built object is still
     * returned.
     */
    public static String getActionParam(List<String> actionArray){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < actionArray.size(); i++) {
                jsonArray.put(i,actionArray.get(i));
            }
            jsonObject.put("action", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Raw URI, async, and a null callback, so ActionProxy also forces returnIntent to false.
     */
    public static void callAction(Context context, String uri, EgoAccount ego){
        if(uri != null){
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(true);//异步调用
            actionParam.setContext(context);//传入context
            actionParam.setReturnIntent(false);
            actionParam.setUri(uri);
            actionParam.setEgoAccount(ego);
            ActionProxy.getInstance().callAction(actionParam,null);//调用
        }
    }

}
