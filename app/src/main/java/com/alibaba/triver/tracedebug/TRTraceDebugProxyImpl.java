/*
 * Decides whether trace debugging is offered: it is on in debug builds, or when the config key
 * enableTraceDebug is exactly "true". enableTraceDebug is static, so it can be checked without an
 * instance. This class never disables the default native performance collector.
 */
package com.alibaba.triver.tracedebug;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugProxy;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 功能描述：taobao tracedebug feature提供tracedebug的功能模式
 */
public class TRTraceDebugProxyImpl implements TraceDebugProxy {

    static {
        Dog.watch(487, "com.taobao.android:triver_tracedebug");
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    @Override
    public boolean supportTraceDebug(String triverType) {
        // The triverType argument is not consulted.
        return RVKernelUtils.isDebug() || enableTraceDebug();
    }

    public static boolean enableTraceDebug() {
        try {
            // Defaults to "false" when the key is absent; any exception thrown while reading is
            // logged and treated as off.
            String performanceMonitorSwitch = RVProxy.get(RVConfigService.class).getConfig("enableTraceDebug", "false");
            if (!TextUtils.isEmpty(performanceMonitorSwitch)) {
                // The comparison is case-sensitive, so "TRUE" counts as off.
                return "true".equals(performanceMonitorSwitch);
            }
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return false;
    }

    @Override
    public boolean disableDefaultNativePerfCollector(String appId) {
        return false;
    }
}
