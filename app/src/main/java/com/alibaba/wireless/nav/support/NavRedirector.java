/*
 * Handles navigation redirects by delegating to a wrapped BaseNavRedirector. redirect, needSkip,
 * getKey and setJSONConfig all pass straight through to it, and parseConfig forwards only non-null
 * configs. On construction it registers a collect action with NavMonitor, which serializes the
 * wrapped redirector's regex, path and URL maps to JSON under the NavRedirector tag.
 */
package com.alibaba.wireless.nav.support;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.NavMonitor;
import com.alibaba.wireless.nav.Redirector;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由重定向
 *
 * 相比BaseNavRedirector只是增加了config解析和集成。
 *
 */
public class NavRedirector extends SpaceXClient implements Redirector {
    private static final String TAG = "NavRedirector";
    private final BaseNavRedirector mBaseRedirector;
    public NavRedirector() {
        this(new BaseNavRedirector());
    }

    public NavRedirector(BaseNavRedirector redirector) {
        mBaseRedirector = redirector;
        // Each instance registers its own action. The action reads the maps only when collect
        // runs, so the JSON shows whatever config was applied last.
        NavMonitor.getInstance().addCollectAction(new NavMonitor.NavCollectAction() {
            @Override
            public String actionName() {
                return TAG;
            }

            @Override
            public String collect() {
                Map map = new HashMap<String, Object>();
                map.put("mRegexMap", mBaseRedirector.mRegexMap);
                map.put("mPathMap", mBaseRedirector.mPathMap);
                map.put("mUrlMap", mBaseRedirector.mUrlMap);
                return JSON.toJSONString(map);
            }
        });
    }

    @Override
    public void setJSONConfig(JSON config) {
        mBaseRedirector.setJSONConfig(config);
    }

    @Override
    protected void parseConfig(JSON config) {
        // A null config is skipped, so the wrapped redirector keeps the maps it already has.
        if (config != null) {
            setJSONConfig(config);
        }
    }

    @Override
    protected String getBizGroupKey() {
        return super.getBizGroupKey();
    }

    @Override
    protected String getDataKey() {
        return super.getDataKey();
    }

    @Override
    public Uri redirect(Uri uri, Intent nav) {
        return mBaseRedirector.redirect(uri, nav);
    }

    protected boolean needSkip(Uri uri, Intent intent) {
        return mBaseRedirector.needSkip(uri, intent);
    }

    @Override
    public String getKey() {
        return mBaseRedirector.getKey();
    }

    @Override
    public void setConfig(String config) {
    }

}
