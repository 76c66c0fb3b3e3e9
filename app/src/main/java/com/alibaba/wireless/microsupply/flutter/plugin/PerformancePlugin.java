/*
 * Exposes a plugin action named "getPerformance" under the plugin name "AliKrakenPerformance". The
 * action reports the hosting activity's creation time, which it reads from a KrakenActivity
 * context, as "navStartTime" through the success callback.
 */
package com.alibaba.wireless.microsupply.flutter.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.microsupply.flutter.KrakenActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PerformancePlugin implements IPlugin {

    public static final String NAME = "AliKrakenPerformance";

    static {
        ReportUtil.addClassCallTime(-1681206202);
        ReportUtil.addClassCallTime(-1498381206);
    }

    public PerformancePlugin() {
    }

    /**
     * The success callback is always invoked; when the context is not a KrakenActivity, the caller
     * receives an empty JSON object rather than an error.
     */
    @Action(action = "getPerformance")
    public void getPerformance(@ContextParam Context context, @CallbackParam IPluginCallback callback) {
        JSONObject data = new JSONObject();
        // The instanceof check also rejects a null context, so the cast below cannot fail.
        if (context instanceof KrakenActivity) {
            data.put("navStartTime", ((KrakenActivity) context).getCreateTime());
        }
        PluginCallBackUtil.callSuccess(callback, data);
    }

    @Override
    public String getPluginName() {
        return NAME;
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
