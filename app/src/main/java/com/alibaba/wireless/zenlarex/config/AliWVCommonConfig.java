/*
 * Holds process-wide web container switches fed from a remote key/value map. updateConfig parses
 * the close-after-override URL and host lists, reads the dialog, cache, URL-content and
 * activity-result flags, and forwards one script flag to WVSp; the getters return the last stored
 * values. Most keys that are missing from the map leave earlier values untouched. The exceptions
 * are useWVUIDialogJsb and needSetHttpCacheMaxSize, which are overwritten with null. The single
 * instance is created lazily through the holder class.
 */
package com.alibaba.wireless.zenlarex.config;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.sp.WVSp;
import com.uc.webview.export.extension.StorageUtils;

import java.util.Map;

/**
 * 通用配置
 *
 */
public class AliWVCommonConfig {
    // 访问后主动关闭指定url，通过全路径指定，忽略query
    private JSONArray mCloseAfterOverrideUrlsByUrl = null;
    // 访问后主动关闭指定host
    private JSONArray mCloseAfterOverrideUrlsByHost = null;
    // UCWebView 使用 WVUIDialog 进行 JsAlert & JsConfirm
    private String mUseWVUIDialogJsb = null;
    // 设置uc缓存磁盘限制大小为90M
    private String needSetHttpCacheMaxSize = null;
    // 禁止GET_URL_CONTENT请求
    private boolean disableGetUrlContentRequest = true;

    /**
     * Stays true unless the map supplies a non-empty useWebViewActivityResult other than "true".
     */
    private boolean useWebViewActivityResult = true;

    private static final class InstanceHolder {
        static final AliWVCommonConfig instance = new AliWVCommonConfig();
    }

    public static AliWVCommonConfig getInstance() {
        return InstanceHolder.instance;
    }

    private AliWVCommonConfig() {}

    void updateConfig(Map<String, String> globalConfig) {
        if (globalConfig == null || globalConfig.isEmpty()) {
            return;
        }

        // 获取窗口主动关闭配置
        String closeAfterOverrides = globalConfig.get("closeAfterOverrideUrlsByUrl");
        if (closeAfterOverrides != null && !closeAfterOverrides.isEmpty()) {
            try {
                // On a JSONException the previous list stays in place, so one bad value does not
                // clear earlier rules.
                mCloseAfterOverrideUrlsByUrl = JSONObject.parseArray(closeAfterOverrides);
            } catch (JSONException e) {
                // 如果类型错误会解析异常
            }
        }

        String closeAfterOverridesByHost = globalConfig.get("closeAfterOverrideUrlsByHost");
        if (closeAfterOverridesByHost != null && !closeAfterOverridesByHost.isEmpty()) {
            try {
                mCloseAfterOverrideUrlsByHost = JSONObject.parseArray(closeAfterOverridesByHost);
            } catch (JSONException e) {
                // 如果类型错误会解析异常
            }
        }

        // 用WVUIDialog进行JsAlert & JsConfirm
        mUseWVUIDialogJsb = globalConfig.get("useWVUIDialogJsb");

        //设置uc缓存磁盘限制大小为90M
        needSetHttpCacheMaxSize = globalConfig.get("needSetHttpCacheMaxSize");
        // Only the exact string "true" applies the cap: 90 * 1024 * 1024 = 94,371,840 bytes. The
        // call repeats on every update that carries the flag.
        if(!TextUtils.isEmpty(needSetHttpCacheMaxSize) && "true".equals(needSetHttpCacheMaxSize)){
            StorageUtils.setHttpCacheMaxSize(90 * 1024 * 1024, null);
        }
        //禁止GET_URL_CONTENT
        String disableGetUrlRequest = globalConfig.get("disableGetUrlContentRequest");
        if (disableGetUrlRequest != null) {
            // Any non-null value other than "true", including an empty string, turns the block
            // off. An absent key keeps the current value, which starts as true.
            disableGetUrlContentRequest = "true".equals(disableGetUrlRequest);
        }

        String isUseFspScriptNew = globalConfig.get("isUseFspScriptNew");
        if (isUseFspScriptNew != null) {
            WVSp.getInstance().setUseFspScriptNew("true".equals(isUseFspScriptNew));
        }

        String webViewActivityResult = globalConfig.get("useWebViewActivityResult");
        // Unlike disableGetUrlContentRequest, an empty string is ignored here instead of turning
        // the flag off.
        if (!TextUtils.isEmpty(webViewActivityResult)) {
            useWebViewActivityResult = "true".equals(webViewActivityResult);
        }
    }

    public boolean closeAfterOverride(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        // by url
        Uri uri = Uri.parse(url);
        // by host
        String host = Uri.parse(url).getHost();
        Uri newUri = uri.buildUpon().clearQuery().build();
        String u = newUri.toString();
        if (mCloseAfterOverrideUrlsByUrl != null && mCloseAfterOverrideUrlsByUrl.contains(u)) {
            return true;
        }

        // by host
        if (mCloseAfterOverrideUrlsByHost != null && mCloseAfterOverrideUrlsByHost.contains(host)) {
            return true;
        }

        return false;
    }

    public boolean useWVUIDialogJsb() {
        // Anything but exactly "true" means false, including null when the key was absent.
        return "true".equals(mUseWVUIDialogJsb);
    }

    public boolean disableGetUrlContentRequest() {
        return disableGetUrlContentRequest;
    }

    public boolean useWebViewActivityResult() {
        return useWebViewActivityResult;
    }
}
