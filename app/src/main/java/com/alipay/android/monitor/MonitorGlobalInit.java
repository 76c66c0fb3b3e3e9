package com.alipay.android.monitor;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.alipay.android.monitor.util.MonitorLogCat;

/**
 * 全局初始化，在任意模块调用AppMonitor前执行此操作。
 */
public class MonitorGlobalInit {

    /**
     * Initializes the log switch and the server address; call this before using AppMonitor.<br>
     * 初始化日志开关和服务器地址，在使用AppMonitor前调用
     */
    public static void init() {
        // The same debug flag drives both the log switch and, inside MonitorConfig.init(), the
        // choice of server address.
        boolean isDebug = DataProviderFactory.getDataProvider().isAppDebug();
        MonitorLogCat.setLogStatus(isDebug); // 初始化日志开关
        // This overwrites any address set earlier with MonitorConfig.setServer().
        MonitorConfig.getInstance().init(); // 初始化全局变量：服务器地址
    }
}
