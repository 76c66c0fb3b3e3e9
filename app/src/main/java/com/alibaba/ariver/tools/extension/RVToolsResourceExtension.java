/*
 * Takes the resource-timing list a page reports through the bridge, filters it, and sends it to
 * the tools manager as a RESOURCE operation message. The action returns early unless the tools
 * have run, the manager is in network mode and the request carries no true error flag. It then
 * removes non-object entries and every entry isAppxResource rejects. What remains is dispatched
 * under the page URL's hash. Any exception along that path is logged rather than thrown.
 */
package com.alibaba.ariver.tools.extension;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Iterator;

@Keep
public class RVToolsResourceExtension implements BridgeExtension {

    private static final String LOG_TAG = "RVTools_RVToolsResourceExtension";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    public void rvToolsFetchResource(@BindingNode(Page.class) Page page,
                                     @BindingRequest JSONObject requestData) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if(!rvToolsManager.getContext().isNetWorkMode()){
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }
        // A missing "error" key and a false value both count as no error, so only an explicit true
        // stops the upload.
        boolean pageError = requestData.containsKey("error") && requestData.getBooleanValue("error");
        if (pageError) {
            RVLogger.d(LOG_TAG, "found error: " +requestData.toString());
            return;
        }
        String hash;
        com.alibaba.fastjson.JSONArray performance;
        try {
            String pageUrl = requestData.getString("pageUrl");
            hash = UrlUtils.getHash(pageUrl);
            performance = requestData.getJSONArray("performanceResourceTiming");
            // If "performanceResourceTiming" is absent, getJSONArray returns null and this size()
            // call throws, which the catch block below logs.
            RVLogger.d(LOG_TAG, "pageUrl: " + hash + ", render resource count: " + performance.size());
            //drop non-object items and appx resources
            Iterator iterator = performance.iterator();
            // Entries are removed through the iterator so the array can shrink while it is being
            // walked.
            while (iterator.hasNext()){
                Object item = iterator.next();
                RVLogger.d(LOG_TAG, "resource item: " + item.toString());
                if (!(item instanceof JSONObject)){
                    iterator.remove();
                    continue;
                }
                if (isAppxResource((JSONObject) item)) {
                    iterator.remove();
                }
            }
            // An array that is empty after filtering is not sent at all.
            if (performance.size() <= 0){
                RVLogger.d(LOG_TAG, "performanceResourceTiming size <= 0");
                return;
            }
            JSONObject data = new JSONObject();
            // The payload has a single key, the hash string, mapped to the filtered timing
            // entries.
            data.put(hash, performance);
            // obtain may hand back a pooled instance; this method never recycles it after
            // dispatch.
            OperationRequest request = OperationRequest.obtain(MessageType.RESOURCE, data);
            RVLogger.d(LOG_TAG, "resource request: " + request.toJSONString());
            rvToolsManager.dispatchOperationMessage(request);
        } catch (Throwable t) {
            RVLogger.e(LOG_TAG, t);
        }
    }

    /**
     * Returns true, meaning drop, for three cases: a null or empty url, a url under the af-appx
     * framework prefix, and a url whose host begins with the current app id and ends in
     * index.html, index.js or favicon.ico. For example, with app id "2021abc" and host
     * "2021abc.host", a url ending "index.js" is dropped while one ending "app.css" is kept.
     */
    private boolean isAppxResource(JSONObject item){
        String url = item.getString("url");
        if (TextUtils.isEmpty(url)){
            return true ;
        }
        if (url.startsWith("https://appx/af-appx")){
            return true;
        }
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String appId = rvToolsManager.getCurrentAppId();
        String host = RVToolsCommonUtil.getHost(url);
        // This is a prefix match on the host, not an equality check, so any host that starts with
        // the app id qualifies.
        if (host.startsWith(appId)){
            if (url.endsWith("index.html") || url.endsWith("index.js") || url.endsWith("favicon.ico")){
                return true;
            }
        }
        return false;
    }

}
