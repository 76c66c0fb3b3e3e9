package com.alipay.android.monitor;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;

/**
 * <p/>
 * Here is the global configuration item management class of DAP<br>
 */
public class MonitorConfig {

    private String serverUrl;
    private final String DEBUGSERVER = "http://log-debug.example/loggw/log.do";
    private final String ONLINESERVER = "http://log-online.example/loggw/log.do";
    private static MonitorConfig INSTANCE = null;

    private MonitorConfig(){
        
    }

    /**
     * get the instance of MonitorConfig
     * @return MonitorConfig instance
     */
    public static MonitorConfig getInstance() {
        // The lazy check is not synchronized, so two threads calling this first at the same time
        // can each build an instance; the one kept is whichever assignment lands last.
        if (INSTANCE == null){
            INSTANCE = new MonitorConfig();
        }
        return INSTANCE;
    }
    /**
     * 初始化全局变量：服务器地址
     */
    public void init() {
        // Reads the debug flag on every call, so calling init() again resets any address given to
        // setServer().
        boolean isDebug =  DataProviderFactory.getDataProvider().isAppDebug();
        serverUrl = isDebug ? DEBUGSERVER : ONLINESERVER;
    }

    /**
     * Set AppMonitor request server address.<br>
     * Attention: init() overwrites this value, so call this after MonitorGlobalInit.init().<br>
     * 设置AppMonitor请求的服务器地址。注意：必须在MonitorGlobalInit.init()执行后，才能覆盖初始化的配置
     *
     * @param server The address to use
     *               需要指定使用的地址
     */
    public void setServer(String server) {
        // Nothing checks the value; null or empty is stored as given and returned by getServer().
        serverUrl = server;
    }

    /**
     * Get AppMonitor request server address.<br>
     * 获取AppMonitor请求的服务器地址
     *
     * @return The address in use
     *               当前使用的地址
     */
    public String getServer() {
        return serverUrl;
    }
}
