/*
 * Holds one page's delay settings, parsed from a JSON object, and answers whether and how long a
 * native call should be delayed. Either one delay applies to every call, or per-name items are
 * kept in a map keyed by each item's jsApiName. A lookup first tries an exact key built from the
 * call. For calls the helper treats as HTTP it then falls back to loose URL matching through a
 * RVToolsJsApiDelayUriMatcher. The manager builds one instance per page URL and calls
 * findJsApiExecuteDelayConfig on it.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsJsApiHelper;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
class JsApiExecuteDelayConfig {

    private String mPageUrl;

    private boolean mEnableAllJsApiExecuteDelay;

    private long mAllJsApiExecuteDelayTimeInMills;

    /**
     * Keyed by the jsApiName of each details item, so a later item with the same name replaces an
     * earlier one. It is filled only in the constructor and stays empty when all-calls mode is on.
     */
    private final Map<String, JsApiExecuteDelayConfigItem> mJsApiExecuteDelayConfigMap = new ConcurrentHashMap<>();

    private RVToolsUrlHelper.RVToolsUriMatcher mUriMatcher;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    JsApiExecuteDelayConfig(JSONObject jsonObject) {
        mPageUrl = jsonObject.getString("pageUrl");
        mEnableAllJsApiExecuteDelay = jsonObject.getBoolean("enableAllJsApiExecuteDelay");
        // In all-calls mode the details array is ignored. Otherwise the all-calls duration keeps
        // its default of 0.
        if (mEnableAllJsApiExecuteDelay) {
            mAllJsApiExecuteDelayTimeInMills = jsonObject.getLongValue("allJsApiExecuteDelayTimeInMills");
        } else {
            JSONArray jsonArray = jsonObject.getJSONArray("details");
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i=0; i<jsonArray.size(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    JsApiExecuteDelayConfigItem configItem = new JsApiExecuteDelayConfigItem(item);
                    mJsApiExecuteDelayConfigMap.put(
                            configItem.jsApiName,
                            configItem);
                }
            }
        }
        // The matcher reads its mode and score from the config service once, when this object is
        // built.
        mUriMatcher = new RVToolsJsApiDelayUriMatcher();
    }

    JsApiDelayResult findJsApiExecuteDelayConfig(NativeCallContext context) {
        if (mEnableAllJsApiExecuteDelay) {
            // A zero or negative configured duration turns all-calls mode into no delay at all.
            if (mAllJsApiExecuteDelayTimeInMills <= 0) {
                return JsApiDelayResult.notDelay();
            } else {
                return JsApiDelayResult.needDelay(mAllJsApiExecuteDelayTimeInMills);
            }
        } else {
            String jsApiName = context.getName();
            JSONObject jsonParam = context.getParams();

            // Calls without a name or params never delay. This also keeps findMatchedConfig from
            // reading the url param out of null params.
            if (TextUtils.isEmpty(jsApiName) || jsonParam == null) {
                return JsApiDelayResult.notDelay();
            }

            // The exact key comes from generateUniqueJsApiName, so configured jsApiName values
            // only hit here if they are built the same way.
            String uniqueJsApiName = RVToolsJsApiHelper.generateUniqueJsApiName(context);
            if(mJsApiExecuteDelayConfigMap.containsKey(uniqueJsApiName)){
                JsApiExecuteDelayConfigItem configItem = mJsApiExecuteDelayConfigMap.get(uniqueJsApiName);
                if(configItem == null){
                    RVLogger.d(RVToolsJsApiExecuteDelayManager.LOG_TAG, "configItem=null");
                    return JsApiDelayResult.notDelay();
                }else{
                    RVLogger.d(RVToolsJsApiExecuteDelayManager.LOG_TAG, "jsApiName=" + uniqueJsApiName
                            + ", delayTimes=" + configItem.delayTimeInMills);
                    return JsApiDelayResult.needDelay(configItem.delayTimeInMills);
                }
            }else{
                // A call that misses the exact lookup falls back to loose URL matching, and only
                // if the helper classifies it as HTTP.
                if(RVToolsJsApiHelper.isHttpJsApi(context)){
                    return findMatchedConfig(context);
                }else{
                    return JsApiDelayResult.notDelay();
                }
            }
        }
    }

    private JsApiDelayResult findMatchedConfig(NativeCallContext context){
        // 请求url与配置中的url做微弱匹配，匹配规则由 mUriMatcher 决定
        String realRequestUrl = context.getParams().getString("url");
        // Only keys starting with httpRequest or request are candidates. The text after the first
        // underscore of each key is taken as the configured URL.
        List<String> distinctJsApiName = new ArrayList<>();
        for(String jsApiName:mJsApiExecuteDelayConfigMap.keySet()){
            if(jsApiName.startsWith("httpRequest") || jsApiName.startsWith("request")){
                distinctJsApiName.add(jsApiName);
            }
        }
        if(distinctJsApiName.size() <= 0){
            return JsApiDelayResult.notDelay();
        }
        for(String jsApiName:distinctJsApiName){
            // A key without an underscore carries no URL and is skipped.
            int index = jsApiName.indexOf("_");
            if(index < 0){
                continue;
            }
            String url = jsApiName.substring(index+1);
            // The first candidate that matches wins. Key order over a ConcurrentHashMap is not
            // fixed, so when several keys match, the delay returned may come from any of them.
            if(RVToolsUrlHelper.matchedUrl(Uri.parse(realRequestUrl), Uri.parse(url), mUriMatcher )){
                RVLogger.d(RVToolsJsApiExecuteDelayManager.LOG_TAG, "find matched config, origin url="
                        + realRequestUrl + ", config url=" + jsApiName);
                return JsApiDelayResult.needDelay(mJsApiExecuteDelayConfigMap.get(jsApiName).delayTimeInMills);
            }
        }
        return JsApiDelayResult.notDelay();
    }

    String getPageUrl(){
        return mPageUrl;
    }


    private static class JsApiExecuteDelayConfigItem {

        String jsApiName;

        long delayTimeInMills;

        static {
            Dog.watch(565, "com.alibaba.ariver:tools");
        }

        JsApiExecuteDelayConfigItem(JSONObject jsonObject) {
            jsApiName = jsonObject.getString("jsApiName");
            // fastjson's getLongValue gives 0 for a missing field. Such an item still yields
            // needDelay(0), which the interceptor logs but does not apply.
            delayTimeInMills = jsonObject.getLongValue("delayTimeInMills");
        }
    }

}
