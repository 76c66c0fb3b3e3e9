/*
 * Installs an Instrumentation proxy when PerformanceConfig enables it. Through reflection it reads
 * the ActivityThread held by the given context and takes that thread's current Instrumentation. It
 * then wraps that Instrumentation in an EntryActivityHook and writes the wrapper back into the
 * same field, so the thread's later calls to its Instrumentation reach the hook.
 */
package com.alibaba.wireless.launch.util;

import android.app.Instrumentation;
import android.content.Context;

import com.alibaba.wireless.launch.home.EntryActivityHook;
import com.alibaba.wireless.performance.boost.PerformanceConfig;
import com.alibaba.wireless.util.ReflectUtil;

/**
 * 启动速度优化，hook home页
 */
public class HomeActivityHookHelper {

    // 首页配置的 share preference
    private static final String LAUNCH_HOME_CONFIG_SP_NAME = "launch_home_config";
    // 启动加速的 orange 配置 namespace
    private static final String LAUNCH_BOOST_ORANGE_NAMESPACE = "1688_android_launch_boost_config";

    /**
     * The context must be an android.app.ContextImpl instance, because mMainThread is read as a
     * field of that class; reflection errors are thrown to the caller. Each call wraps whatever is
     * currently installed, so a second call would wrap the hook in another hook.
     */
    public static void hookEntryActivity(Context context) throws Exception {
        if(PerformanceConfig.isUseHomeProxyEnable()) {
            //get mMainThread from context
            Class<?> contextImplClass = Class.forName("android.app.ContextImpl");
            Object mMainThread = ReflectUtil.getField(contextImplClass, context, "mMainThread");
            //get current Instrumentation
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Instrumentation instrumentation = (Instrumentation) ReflectUtil.getField(activityThreadClass, mMainThread, "mInstrumentation");
            //wrap it in an EntryActivityHook
            EntryActivityHook proxyObject = new EntryActivityHook(instrumentation);
            //replace mInstrumentation with the hook
            ReflectUtil.setField(activityThreadClass, mMainThread, "mInstrumentation", proxyObject);
        }
    }

}
