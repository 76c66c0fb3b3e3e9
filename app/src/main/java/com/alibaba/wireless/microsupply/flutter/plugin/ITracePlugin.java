/*
 * Global-scope plugin named ITrace that forwards key-value maps from pages to EfsReporterManager
 * as EfsJSONLog records. report uses the log type jssdkidx and reportJSErr uses jserr; apart from
 * that the two actions are identical.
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
import com.alibaba.wireless.kraken.itrace.EfsReporterManager;
import com.efs.sdk.base.protocol.record.EfsJSONLog;

import java.util.Map;
import java.util.Set;

public class ITracePlugin implements IPlugin {

    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
        Dog.watch(35, "com.alibaba.tboot:mibezo_plugin");
    }

    public static final String NAME = "ITrace";

    @Override
    public void onCreate() {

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
    public void onDestroy() {

    }

    @Action(action = "report")
    public void report(@Param(value = "args") Map<String, String> itraceParam, @CallbackParam IPluginCallback callback) {

        // A null args map sends nothing, and success is reported in both cases. Each entry is
        // copied into the log under its own key, so an empty map still sends a log with no fields.
        if (itraceParam != null) {
            EfsJSONLog log = new EfsJSONLog("jssdkidx");
            Set<String> keySet = itraceParam.keySet();
            for (String key : keySet) {
                log.put(key, itraceParam.get(key));
            }
            EfsReporterManager.INSTANCE.send(log);
        }
        PluginCallBackUtil.callSuccess(callback);

    }

    @Action(action = "reportJSErr")
    public void reportJSErr(@Param(value = "args") Map<String, String> itraceParam, @CallbackParam IPluginCallback callback) {

        // Same copy-and-send steps as report, but under the jserr log type.
        if (itraceParam != null) {
            EfsJSONLog log = new EfsJSONLog("jserr");
            Set<String> keySet = itraceParam.keySet();
            for (String key : keySet) {
                log.put(key, itraceParam.get(key));
            }
            EfsReporterManager.INSTANCE.send(log);
        }
        PluginCallBackUtil.callSuccess(callback);
    }

}
