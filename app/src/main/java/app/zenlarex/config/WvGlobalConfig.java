/*
 * Holds one shared set of WebView switches that WvConfigListener writes from the core Orange
 * config. The URL list, the host list and the two string flags start as null, and the three
 * booleans start as true until a push sets them.
 */
package app.zenlarex.config;

import com.alibaba.fastjson.JSONArray;

/**
 * 全局配置
 */
public final class WvGlobalConfig {

    /**
     * Holder idiom: the instance is created on first use of SingletonHolder.
     */
    public static final class SingletonHolder {
        public static final WvGlobalConfig instance = new WvGlobalConfig();
    }

    //关闭页面overrideUrl锁定的url列表
    public JSONArray closeOverrideUrlsByUrl = null;
    //关闭页面overrideUrl锁定的域名列表
    public JSONArray closeOverrideUrlsByHost = null;
    //是否在wv容器中使用WVUIDialog JSBridge
    public String useWVUIDialog = null;
    //是否设置http cache缓存上限
    public String httpCacheMaxSizeFlag = null;
    //是否禁用getUrlContent请求
    public boolean disableUrlContentRequest = true;
    //是否使用WebView自身的ActivityResult回调
    public boolean useWebViewActivityResult = true;
    //是否开启WebViewLeakGuard
    public boolean enableWebViewLeakGuard = true;
}
