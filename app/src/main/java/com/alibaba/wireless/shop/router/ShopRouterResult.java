package com.alibaba.wireless.shop.router;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Outcome of routing one shop url: which container renders it (shopType, e.g. "WEEX_STYLE",
 * "NATIVE_STYLE" or "PHA"), the urls and extra params the remote config gave, and the time that
 * the routing took.
 */
public class ShopRouterResult {

    private Context context;
    private String url;
    private String memberId;
    private long navTime;
    private long routerDuration;
    private String shopType;
    private String indexRenderUrl;
    private String parallelRenderUrl;
    private Map<String, Object> param = new HashMap<>();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public long getNavTime() {
        return navTime;
    }

    public void setNavTime(long navTime) {
        this.navTime = navTime;
    }

    public long getRouterDuration() {
        return routerDuration;
    }

    public void setRouterDuration(long routerDuration) {
        this.routerDuration = routerDuration;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getIndexRenderUrl() {
        return indexRenderUrl;
    }

    public void setIndexRenderUrl(String indexRenderUrl) {
        this.indexRenderUrl = indexRenderUrl;
    }

    public String getParallelRenderUrl() {
        return parallelRenderUrl;
    }

    public void setParallelRenderUrl(String parallelRenderUrl) {
        this.parallelRenderUrl = parallelRenderUrl;
    }

    /** Never null: a missing map from the config leaves it empty. */
    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param != null ? param : new HashMap<>();
    }
}
