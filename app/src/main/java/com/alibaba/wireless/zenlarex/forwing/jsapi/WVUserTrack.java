/*
 * Exposes tracking calls to page script. execute maps five action names to methods and returns
 * false for any other action. toUT finds the Activity that hosts the plugin's web view and hands
 * the page's JSON to changeArgs, which records spm values and page properties for that activity.
 * The four realtime-debug actions switch the tracking library's realtime debugging on or off; the
 * on variants pass the JSON fields along as string pairs.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.internal.UTTeamWork;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class  WVUserTrack extends WVApiPlugin {
    public static final String PLUGINNAME = "WVTBUserTrack";
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("toUT".equals(action)) {
            toUT(params,callbackContext);
            return true;
        }else if ("turnOnUTRealtimeDebug".equals(action)) {
            turnOnUTRealtimeDebug(params,callbackContext);
            return true;
        } else if ("turnOffUTRealtimeDebug".equals(action)) {
            turnOffUTRealtimeDebug(params,callbackContext);
            return true;
        } else if ("turnOnRealtimeDebug".equals(action)) {
            turnOnRealtimeDebug(params,callbackContext);
            return true;
        }  else if ("turnOffRealtimeDebug".equals(action)) {
            turnOffRealtimeDebug(params,callbackContext);
            return true;
        }

        return false;
    }

    /**
     * For activities whose class name contains "AlibabaBaseLibActivity", this only acts when the
     * tracked current page is "Page_" plus the trimmed name; for HomeActivity that is "Page_Home".
     * Parse and cast errors are printed and the call ends.
     */
    private void changeArgs(final Activity mContext,String params){
        try{
            if(mContext.getClass().toString().contains("AlibabaBaseLibActivity")){
                String CurPageName="Page_"+getSimpleActivityName(mContext);
                if(!CurPageName.equals(UTPageHitHelper.getInstance().getCurrentPageName())){
                    return;
                }
            }
            JSONObject jsonObject = JSON.parseObject(params);
            if(jsonObject!=null){
                String spmcnt=(String)jsonObject.get("spmcnt");
                if(spmcnt!=null){
                    SpmManager.getInstance().addSpmCnt(spmcnt,"h5");
                }
                String spmpre=(String)jsonObject.get("spmpre");
                String url =  (String)jsonObject.get("url");
                // An spm query parameter in "url" overrides spmpre, so url "x?spm=a.b" sets the
                // previous spm to "a.b".
                if(url!=null&&Uri.parse(url).getQueryParameter("spm")!=null){
                    spmpre=Uri.parse(url).getQueryParameter("spm");
                }

                if(spmpre!=null&&!TextUtils.isEmpty(spmpre)){
                    SpmManager.getInstance().setSpm_pre(spmpre,"h5");
                }
                // The two spm keys are removed so they are not reported again below; "url" is kept
                // and becomes a page property.
                jsonObject.remove("spmcnt");
                jsonObject.remove("spmpre");

                //其余的为页面属性
                for(Map.Entry<String,Object> entry:jsonObject.entrySet()){
                    UTLog.pageProperty(mContext,entry.getKey(),jsonObject.getString(entry.getKey()));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Reads a field by reflection, including private ones. getDeclaredField searches only cls
     * itself, not its superclasses. Returns null after printing the stack trace for any of the
     * four caught exceptions.
     */
    public static Object fieldGet(Class<?> cls,
                                  Object object,
                                  String fieldName) {
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Strips a trailing "activity" in any case; 8 is its length. "MainActivity" gives "Main" and
     * "Foo" stays "Foo".
     */
    public String getSimpleActivityName(Activity activity) {
        String activityName = activity.getClass().getSimpleName();
        String acty = activityName.toLowerCase();
        if(acty.endsWith("activity"))
            activityName = activityName.substring(0, activityName.length() - 8);
        return activityName;
    }

    /**
     * Finds the context in this order: AliWebView's current context, then the UC view's "context"
     * field, then a plain WebView's own context. Success is reported only when that context is an
     * Activity. With no web view, nothing is done and no callback is made.
     */
    public final void toUT(String params,WVCallBackContext callbackContext) {
        if (mWebView != null) {
            Context mContext = null;
            if ((mWebView instanceof AliWebView)) {
                mContext = ((AliWebView)mWebView).getCurrentContext();
            } else if (mWebView instanceof WVUCWebView) {
                try {
                    mContext = (Context)fieldGet(WVUCWebView.class, mWebView, "context");
                    if(mContext==null){
                        // Falls back to the parent view's context when the field is missing or
                        // null; if there is no parent, the exception is caught and the context
                        // stays null.
                        mContext=((ViewGroup)mWebView.getView().getParent()).getContext();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mContext = null;
                }
            } else if(mWebView instanceof WebView){
                mContext = mWebView.getContext();
            }

            if(callbackContext!=null&&mContext!=null&&(mContext instanceof Activity)){
                changeArgs((Activity)mContext,params);
                callbackContext.success();
            }else{
                callbackContext.error("context null");
            }
        }
    }
    private boolean isEmpty(String str){
        if(str==null || "".equals(str)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Same call as turnOffUTRealtimeDebug; params are not read.
     */
    public final void turnOffRealtimeDebug(String params,WVCallBackContext callbackContext) {
        try {
            UTTeamWork.getInstance().turnOffRealTimeDebug();
        } catch (JSONException e) {
            callbackContext.error();
        }
        callbackContext.success();
    }

    public final void turnOffUTRealtimeDebug(String params,WVCallBackContext callbackContext) {
        try {
            UTTeamWork.getInstance().turnOffRealTimeDebug();
        } catch (JSONException e) {
            callbackContext.error();
        }
        callbackContext.success();
    }


    /**
     * Null or empty params skip straight to success. Otherwise each non-null value becomes a
     * string, so {"a":1,"b":null} sends {a:"1"}. An empty object sends nothing but still succeeds.
     * A JSONException reports an error and returns before success.
     */
    public final void turnOnRealtimeDebug(String params,WVCallBackContext callbackContext) {
        if (!isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                Set<String> keys = jsonObject.keySet();
                HashMap<String, String> param = new HashMap<>();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        Object value = jsonObject.get(key);
                        if (value != null) {
                            param.put(key, value.toString());
                        }
                    }
                    UTTeamWork.getInstance().turnOnRealTimeDebug(param);
                }
            } catch (JSONException e) {
                callbackContext.error();
                return;
            }
        }
        callbackContext.success();
    }
    /**
     * Identical to turnOnRealtimeDebug, kept under the second action name.
     */
    public final void turnOnUTRealtimeDebug(String params,WVCallBackContext callbackContext) {
        if (!isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                Set<String> keys = jsonObject.keySet();
                HashMap<String, String> param = new HashMap<>();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        Object value = jsonObject.get(key);
                        if (value != null) {
                            param.put(key, value.toString());
                        }
                    }
                    UTTeamWork.getInstance().turnOnRealTimeDebug(param);
                }
            } catch (JSONException e) {
                callbackContext.error();
                return;
            }
        }
        callbackContext.success();
    }
}
