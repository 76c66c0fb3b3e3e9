/*
 * Fetches JS bundles through the SDK's HTTP adapter and joins a page's dependency bundles into one
 * script. requestJsBundle works out the wh_seed flag with isJsSeedWhitelist, sends the request,
 * and turns the response status into exactly one success or fail callback. getJsBundle filters the
 * dependencies for JSService, starts a background load for those that need downloading, and passes
 * the filtered list to downloadedJsBundle2Str. That method joins the template texts with newlines,
 * may prepend the roc_jsc.js asset once, and can publish the result through a RocDService's sync
 * object. The static rocJscJs holds the asset text for all calls.
 */
package com.alibaba.wireless.weex.jsbundle.seed;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.data.RocCdnlistHelper;
import com.alibaba.wireless.weex.data.RocDService;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.jsbundle.jsservice.JSServiceHelper;
import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;
import com.alibaba.wireless.weex.jsbundle.pojo.PageConfigDO;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.http.WXHttpUtil;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsBundleUtils {
    /**
     * Serves both as the URL query parameter read by isJsSeedWhitelist and as the paramMap key set
     * by requestJsBundle.
     */
    public static final String JS_SEED_TAG = "wh_seed";

    /**
     * Key under which the response's extendParams may carry a PageConfigDO.
     */
    public static final String JS_BUNDLE_PAGE = "pageDo";
    public static final String TAG = "JsBundle";

    // 判断 url 的 wh_seed 参数
    public static boolean isJsSeedWhitelist(String instanceUrl) {

        // The global switch wins: when it is off, even a URL with wh_seed=true gives false.
        if (!RocServiceSettings.isIsJsSeedEnable()) {
            return false;
        }

        boolean flag;
        String whSeed = Uri.parse(instanceUrl).getQueryParameter(JS_SEED_TAG);
        // Only the exact strings "true" and "false" decide here, so "?wh_seed=TRUE" or a missing
        // parameter (null) falls through to the whitelist lookup.
        if ("true".equals(whSeed)) {
            flag = true;

        } else if ("false".equals(whSeed)) {
            flag = false;
        } else {
            // The settings whitelist is queried with the URL after RocUtils.removeQueryParam, not
            // with the full instance URL.
            String url = RocUtils.removeQueryParam(instanceUrl);
            flag = RocServiceSettings.isJsSeedWhitelist(url);
        }
        return flag;
    }

    /**
     * pageDo passed to success may be null when the response carried no PageConfigDO.
     */
    public interface IJsBundleRequestCallBack {
        void success(String jsBundle, PageConfigDO pageDo);

        void fail(String errCode, String errMsg);
    }

    public static void requestJsBundle(final String url, final IJsBundleRequestCallBack callBack) {
        IWXHttpAdapter adapter = WXSDKManager.getInstance().getIWXHttpAdapter();
        WXRequest wxRequest = new WXRequest();
        wxRequest.url = url;

        // The request is built fresh here, so paramMap is created if the new request has none
        // before entries are added.
        if (wxRequest.paramMap == null) {
            wxRequest.paramMap = new HashMap<String, String>();
        }

        // The request carries wh_seed as a header-style parameter so the loader sees the whitelist
        // result.
        wxRequest.paramMap.put("user-agent", WXHttpUtil.assembleUserAgent(AppUtil.getApplication(), WXEnvironment.getConfig()));

        // The value is the string "true" or "false", computed from the full URL including its
        // query.
        wxRequest.paramMap.put(JS_SEED_TAG, String.valueOf(isJsSeedWhitelist(url)));
        adapter.sendRequest(wxRequest, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {

            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

            }

            @Override
            public void onHttpFinish(WXResponse response) {
                // Only status "200" with a body is success; the page config comes from
                // extendParams when the loader attached one.
                if (response != null && response.originalData != null && TextUtils.equals("200", response.statusCode)) {
                    String jsTemplate = new String(response.originalData);
                    Object pageDo = response.extendParams.get(JS_BUNDLE_PAGE);
                    // Any other object under pageDo, or none at all, still counts as success but
                    // with a null page config.
                    if (pageDo instanceof PageConfigDO) {
                        callBack.success(jsTemplate, (PageConfigDO) pageDo);
                    } else {
                        callBack.success(jsTemplate, null);
                    }
                } else if (response != null && TextUtils.equals(WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode(), response.statusCode)) {
                    String errCode = WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode();
                    String errMsg = "|response.errorMsg==" + response.errorMsg + "|instance bundleUrl = \n" + url +
                            "|instance requestUrl = \n" + Uri.decode(WXSDKInstance.requestUrl);

                    callBack.fail(errCode, errMsg);
                } else if (response != null && response.originalData != null && TextUtils.equals("-206", response.statusCode)) {
                    String errCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode();
                    String errMsg = WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode() + "|response.errorMsg==" + response.errorMsg;
                    callBack.fail(errCode, errMsg);
                } else {
                    // Catch-all for a null response, other status codes, or "200" without a body;
                    // with a null response the message ends in the text "null".
                    String errCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                    String errMsg = WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode() + "|response.errorMsg==" + (response == null ? null : response.errorMsg);
                    callBack.fail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Filters dependencies for JSService, prefetches any that need downloading, then concatenates
     * all of them in order.
     */
    public static String getJsBundle(String mainJsBundleUrl, final List<CombineDependDO> jsBundles) {
        List<CombineDependDO> resultJsBundleList;
        // Decided once from the main URL and passed to both the filter and the concatenation, so
        // filtering and injection use the same answer.
        boolean enablejss = JSServiceHelper.isJssEnable(mainJsBundleUrl);
        resultJsBundleList = JSServiceHelper.jssFilter(enablejss, mainJsBundleUrl, jsBundles);

        // The returned list is treated as the dependencies that still need downloading.
        final List<CombineDependDO> downloadJsList = RocUtils.preparePageCache(resultJsBundleList);
        // The callback is empty, so concatenation below does not wait for this load to finish.
        if (downloadJsList.size() > 0) {
            RocCdnlistHelper.loadcdnlist(DServiceDispatcher.getInstance().getApiLibrary(), downloadJsList, false, new RocCdnlistHelper.OnCdnlistCallback() {
                @Override
                public void onFinished() {

                }
            });
        }
        // Any dependency whose template is still empty at this point ends the concatenation at
        // that entry.
        return downloadedJsBundle2Str(mainJsBundleUrl, resultJsBundleList, enablejss);
    }

    /**
     * Cached asset text, loaded once per process on first injection.
     */
    public static String rocJscJs;

    public static String downloadedJsBundle2Str(String mainJsBundleUrl, List<CombineDependDO> dependencies, boolean enablejss) {
        // Without a RocDService, the text is only built and returned; nothing is published.
        return downloadedJsBundle2Str(mainJsBundleUrl, dependencies, enablejss, null);

    }

    public static String downloadedJsBundle2Str(String mainJsBundleUrl, List<CombineDependDO> dependencies, boolean enablejss, RocDService roc) {
        StringBuffer jsAll = new StringBuffer();
        boolean oneFail = false;
        // Injection is needed only when JSService is enabled and the main bundle is on
        // cui.m.1688.com; otherwise it is marked done up front.
        boolean injected = !enablejss || !"cui.m.1688.com".equals(Uri.parse(mainJsBundleUrl).getHost());
        String error = "";
        // Dependency order is kept. For [a, b, c] where only b requires the ROC module, the output
        // is a\n then rocJscJs\n b\n then c\n.
        for (CombineDependDO jsBundle : dependencies) {
            // The first dependency with no template stops the loop; the text built so far is still
            // returned.
            if (TextUtils.isEmpty(jsBundle.getTemplateStr()) ) {
                oneFail = true;
                error = "cdn : " + jsBundle.getCdnurl() + " , template is empty";
                break;
            }

            // ROC 页面只注入一次 JSService 代码
            if (!injected && (jsBundle.getTemplateStr().contains("require('npm/@ali/cox-pi-roc/index')")
                    || jsBundle.getTemplateStr().contains("require('npm/@ali/rax-cox-pi/index')"))) {
                // The asset is loaded lazily the first time it is needed and then reused; if the
                // load yields empty text, it is tried again on the next match.
                if (TextUtils.isEmpty(rocJscJs)) {
                    rocJscJs = WXFileUtils.loadAsset("roc_jsc.js", AppUtil.getApplication());
                }
                // setTemplateStr changes the dependency object itself, so the caller's list keeps
                // the prepended text after this returns.
                jsBundle.setTemplateStr(rocJscJs + "\n" + jsBundle.getTemplateStr());
                Log.d("JSService", "对ROC页面，拼接了JSService代码");
                // Setting the flag stops any later matching bundle in the same call from getting a
                // second copy.
                injected = true;
            }
            jsAll.append(jsBundle.getTemplateStr());
            // Each bundle ends with a newline so adjacent scripts don't run together.
            jsAll.append("\n");
        }

        // With a RocDService, a complete result is published to sync targets; a partial one
        // reports a degrade error instead.
        if (roc != null) {
            if (!oneFail) {
                JSONObject jo = new JSONObject();
                // donotupdate is true when the stored combine dependencies were not updated.
                jo.put("donotupdate", !roc.updateCombineDependencies(dependencies));
                jo.put("jsbundle", jsAll.toString());
                // The joined text is stored under "jsbundle" before the "performance" and
                // "jsbundle" targets are notified.
                roc.getSync().addData("jsbundle", jo);

                roc.getSync().notifyTarget("performance");
                roc.getSync().notifyTarget("jsbundle");
            } else {
                // On a failure the partial text is still returned to the caller but not published;
                // the error text names the CDN URL of the empty dependency.
                roc.getSync().onSyncError("degrade", "JSError", error, "{}");
            }
        }
        // An empty dependency list returns "", and with a RocDService it publishes an empty
        // jsbundle.
        return jsAll.toString();
    }

}
