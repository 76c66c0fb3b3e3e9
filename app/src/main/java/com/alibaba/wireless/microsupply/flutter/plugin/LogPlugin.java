/*
 * Exposes two logging actions, "e" and "i", to callers of the plugin bridge. Each action forwards
 * the tag, code, argument map and page name unchanged to the matching DLog level, then reports
 * success through the callback. The plugin is registered with global scope under the name in NAME,
 * and its lifecycle hooks do nothing.
 */
package com.alibaba.wireless.microsupply.flutter.plugin;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dlog.DLog;

import java.util.Map;

public class LogPlugin implements IPlugin {

    /**
     * The plugin framework routes calls to this plugin by this name, which getPluginName returns.
     */
    public static final String NAME = "Log";

    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
        Dog.watch(35, "com.alibaba.tboot:mibezo_plugin");
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Action(action = "e")
    public void e(@Param("tag") String tag, @Param("code") String code, @Param("args") Map<String, String> args, @Param("pageName") String pageName, @CallbackParam IPluginCallback callback) {
        DLog.e(tag, code, args, pageName);
        // Success is reported once DLog.e returns. The callback carries no result from the logging
        // call.
        PluginCallBackUtil.callSuccess(callback);
    }

    @Action(action = "i")
    public void i(@Param("tag") String tag, @Param("code") String code, @Param("args") Map<String, String> args, @Param("pageName") String pageName, @CallbackParam IPluginCallback callback) {
        DLog.i(tag, code, args, pageName);
        PluginCallBackUtil.callSuccess(callback);
    }


    @Override
    public void onDestroy() {

    }
}
