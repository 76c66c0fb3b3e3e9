/*
 * Lets a web page drive its host Activity. It can open a URL through Nav and optionally close the
 * current page, close the page itself or broadcast a close request for a named web view, and pass
 * a JSON message back as the Activity result. Inputs arrive in inner holder objects that carry a
 * context, a JSON payload or flags, and an ActionCallback. Every successful path reports success
 * with a fixed tag. startPage is the only method that reports failure and returns false, which it
 * does when the URL is empty. The close paths cast the context to Activity directly, so the caller
 * must pass an Activity there.
 */
package com.alibaba.wireless.actionCenter.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.actionCenter.ActionCallback;
import com.alibaba.wireless.actionCenter.ActionInterface;
import com.alibaba.wireless.actionCenter.annotation.ActionMethod;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;

public class WindowAction implements ActionInterface {

    /**
     * Keys read from the startPage JSON payload. KEY_PARAMS is the intent extra name that carries
     * a POST body to the opened page.
     */
    public static final String PARAM_URL = "url";
    public static final String PARAM_METHOD = "method";
    public static final String PARAM_DATA = "data";
    public static final String KEY_PARAMS = "PARAMS";
    public static final String PARAM_CLOSE_AFTER_OPEN = "closeAfterOpen";

    /**
     * start intent
     * @param startPageBuilder
     *
     * @return
     */
    @ActionMethod
    public boolean startPage(WindowStartParamBuilder startPageBuilder) {
        Context mContext = startPageBuilder.getActivityContext();
        JSONObject parmsJSON = startPageBuilder.getJsonObject();
        // getString yields null for an absent key, and isEmpty treats that like "", so a payload
        // without "url" fails right away.
        String url = parmsJSON.getString(PARAM_URL);
        if(TextUtils.isEmpty(url)){
            startPageBuilder.getCallback().failure("WindowActionStartPage",null);
            return false;
        }else{
            String method = parmsJSON.getString(PARAM_METHOD);
            // Boxed Boolean: it stays null when the key is absent, which the null check before
            // finishing relies on.
            Boolean closeAfterOpen = parmsJSON.getBoolean(PARAM_CLOSE_AFTER_OPEN);
            String postData = parmsJSON.getString(PARAM_DATA);
            Intent intentPost = new Intent();
            // The body is attached only when method is exactly "POST" (case-sensitive) and data is
            // non-empty; for example "post" or an empty data string sends no extra.
            if("POST".equals(method) && !TextUtils.isEmpty(postData)){
                    intentPost.putExtra(KEY_PARAMS,postData);
            }
            // Opens the page for a result with request code 5001; a page that later calls
            // sendMessage answers with result code 6001.
            Nav.from(mContext).toForResult(mContext, Uri.parse(url), intentPost, 5001);
            // Success is reported before any finish below, whether or not the page is then closed.
            startPageBuilder.getCallback().success("WindowActionStartPage",null);

            // Finishes the caller only when closeAfterOpen is present and true; the cast throws
            // ClassCastException if the context is not an Activity.
            if(closeAfterOpen!=null&&closeAfterOpen){
                // The isFinishing guard keeps finish from being called again on a page that is
                // already closing.
                if( !((Activity)mContext).isFinishing()){
                    ((Activity)mContext).finish();
                }
            }
        }
        return true;
    }

    /**
     * close Activity
     * @param getCloseBuilder
     *
     * @return
     */
    @ActionMethod
    public boolean close(WindowCloseParamsBuilder getCloseBuilder) {
        Context context = getCloseBuilder.getActivityContext();
        boolean needFinishActivity = getCloseBuilder.isNeedFinishActivity();
        String webViewName = getCloseBuilder.getWebViewName();
        // true finishes the host Activity; false leaves it open and only broadcasts a close
        // request naming the web view.
        if(needFinishActivity) {
            //close activity
            if( !((Activity)context).isFinishing()){
                ((Activity)context).finish();
            }
        }else{
            // The "finish" broadcast goes through LocalBroadcastManager, so it reaches only
            // receivers registered in this process, and "webviewname" tells them which web view to
            // close.
            Intent intent = new Intent("finish");
            intent.setPackage(AppUtil.getVersionName());
            intent.putExtra("webviewname",webViewName);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        // Success is reported on both branches, even when the Activity was already finishing and
        // nothing was done.
        getCloseBuilder.getCallback().success("WindowClose",null);
        return true;
    }

    /**
     * 利用onActivityResult给H5发送消息
     * @param windowSendParamsBuilder
     *
     * @return
     */
    @ActionMethod
    public boolean sendMessage(WindowSendParamsBuilder windowSendParamsBuilder){
        Context mContext = windowSendParamsBuilder.getmContext();
        JSONObject jsonObject = windowSendParamsBuilder.getJsonObject();
        // With a non-Activity context no result is set, yet success is still reported below.
        if (mContext instanceof Activity) {
            Intent resultData = new Intent();
            // The whole payload is serialized to one JSON string, and result code 6001 lets the
            // activity that opened this page with startActivityForResult tell this message apart
            // from other results.
            resultData.putExtra("Window.sendMessage.data", jsonObject.toJSONString());
            ((Activity) mContext).setResult(6001, resultData);
        }
        windowSendParamsBuilder.getCallback().success("WindowSendMessage",null);
        return  true;
    }

    /**
     * startPage param
     */
    public class WindowStartParamBuilder {

        /**
         * Holder for startPage: the JSON must not be null, because startPage reads the url from it
         * without a check.
         */
        protected JSONObject jsonObject;
        protected Context activityContext;
        protected ActionCallback callback;

        public WindowStartParamBuilder(JSONObject jsonObject, Context activityContext, ActionCallback callback) {
            this.jsonObject = jsonObject;
            this.activityContext = activityContext;
            this.callback = callback;
        }

        public JSONObject getJsonObject() {
            return jsonObject;
        }

        public void setJsonObject(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        public Context getActivityContext() {
            return activityContext;
        }

        public void setActivityContext(Context activityContext) {
            this.activityContext = activityContext;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * close param
     */
    public class WindowCloseParamsBuilder {

        protected Context activityContext;
        protected ActionCallback callback;
        protected String webViewName;
        /**
         * Chooses between finishing the Activity and sending the local "finish" broadcast in
         * close.
         */
        protected boolean needFinishActivity;

        public WindowCloseParamsBuilder(Context activityContext, String webViewName, boolean needFinishActivity, ActionCallback callback) {
            this.activityContext = activityContext;
            this.webViewName = webViewName;
            this.needFinishActivity = needFinishActivity;
            this.callback = callback;
        }

        public Context getActivityContext() {
            return activityContext;
        }

        public void setActivityContext(Context activityContext) {
            this.activityContext = activityContext;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }

        public String getWebViewName() {
            return webViewName;
        }

        public void setWebViewName(String webViewName) {
            this.webViewName = webViewName;
        }

        public boolean isNeedFinishActivity() {
            return needFinishActivity;
        }

        public void setNeedFinishActivity(boolean needFinishActivity) {
            this.needFinishActivity = needFinishActivity;
        }
    }

    /**
     * 给H5发送消息参数列表
     * **/
    public class WindowSendParamsBuilder {
        /**
         * The payload is serialized whole; mContext must be an Activity for the result to be set.
         */
        protected JSONObject jsonObject;
        protected ActionCallback callback;
        protected Context mContext;

        public WindowSendParamsBuilder(JSONObject jsonObject, ActionCallback callback, Context mContext) {
            this.jsonObject = jsonObject;
            this.callback = callback;
            this.mContext = mContext;
        }

        public JSONObject getJsonObject() {
            return jsonObject;
        }

        public void setJsonObject(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }

        public Context getmContext() {
            return mContext;
        }

        public void setmContext(Context mContext) {
            this.mContext = mContext;
        }
    }

}
