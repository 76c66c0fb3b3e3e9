package com.alibaba.wireless.cbukmmcommon.log.commonBizLog

import com.alibaba.wireless.cbukmmcommon.log.LogKit

/**
 * A null argument reaches the map as the string "null", because each value goes through a string
 * template.
 */
public object AppLifeLog {
    private val moduleName = "AppLifeLog"
    private val extModuleName = "AppLifeLog_Ext"

    public fun appDidFinishLaunch() {
        LogKit.log(moduleName, 5, 2, info = mapOf("info" to "应用启动完成"))
    }

    public fun appEnterForground() {
        LogKit.log(moduleName, 5, 2, info = mapOf("info" to "应用进入前台"))
    }

    public fun appEndterBackground() {
        LogKit.log(moduleName, 5, 2, info = mapOf("info" to "应用进入后台"))
    }

    public fun tabChanged(index: Int?) {
        LogKit.log(moduleName, 5, 2, info = mapOf("info" to "tab切换", "index" to "${index}"))
    }

    public fun appWillTerminate() {
        LogKit.log(moduleName, 5, 2, info = mapOf("info" to "程序即将被杀死"))
    }

    public fun receiveMemoryWarning() {
        // This call passes 4 where every other event here passes 2.
        LogKit.log(moduleName, 5, 4, info = mapOf("info" to "收到内存警告"))
    }

    /**
     * Page entries go under extModuleName, so they are logged apart from the lifecycle events.
     */
    public fun pageEnter(page: String?, url: String?, extraInfo: Map<String, Any?>?) {
        LogKit.log(
            extModuleName, 5, 2,
            info = mapOf("info" to "页面进入", "page" to "${page}", "extraInfo" to "${extraInfo}", "url" to "${url}")
        )
    }

    public fun pageLeave(page: String?, url: String?, extraInfo: Map<String, Any?>?) {
        LogKit.log(
            extModuleName, 5, 2,
            info = mapOf("info" to "页面离开", "page" to "${page}", "extraInfo" to "${extraInfo}", "url" to "${url}")
        )
    }

    public fun onLogin(userId: String?) {
        LogKit.log(
            moduleName, 5, 2,
            info = mapOf("info" to "用户登录", "userId" to "${userId}")
        )
    }

    public fun onLogout() {
        LogKit.log(moduleName, 5, 2, info = mapOf("info" to "用户退出登录"))
    }

}
