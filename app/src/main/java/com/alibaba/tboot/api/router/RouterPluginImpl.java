/*
 * Router plugin that opens a URL through Nav from the calling context, for a result with a fixed
 * request code, and then reports success to the callback.
 */
package com.alibaba.tboot.api.router;

import android.content.Context;

import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.taobao.android.nav.Nav;

/**
 * router插件
 */
public class RouterPluginImpl implements IRouterPlugin {

    /**
     * Request code passed to both navigation attempts.
     */
    private static final int REQUEST_CODE_DEFAULT = 38138;

    @Override
    @Action(action = "openURL", runOnUiThread = true)
    public void openURL(@ContextParam Context context, @Param(value = "url") String url,
                        @CallbackParam IPluginCallback callback) {
        // If the first navigation returns false, it is retried with escape allowed; success is
        // reported whatever the second attempt returns.
        if (!Nav.from(context).forResult(REQUEST_CODE_DEFAULT).toUri(url)) {
            Nav.from(context).forResult(REQUEST_CODE_DEFAULT).allowEscape().toUri(url);
        }
        PluginCallBackUtil.callSuccess(callback);
    }

    @Override
    public String getPluginName() {
        return "router";
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
