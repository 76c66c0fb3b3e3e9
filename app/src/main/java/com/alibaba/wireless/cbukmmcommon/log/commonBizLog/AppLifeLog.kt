/*
 * Reports app lifecycle, page navigation and login events through KLogger.logSimple. Each event is
 * a map of string fields with an "info" description plus event-specific values. App-wide events
 * use moduleName, while page enter and leave use extModuleName. Every call passes 5 and 2 as the
 * second and third arguments, except the memory warning, which passes 4 as the third.
 */
package com.alibaba.wireless.cbukmmcommon.log.commonBizLog

import app.klog.KLogger

public object AppLifeLog {
    private val moduleName = "AppLifeLog"
    private val extModuleName = "AppLifeLog_Ext"

    public fun appDidFinishLaunch() {
        KLogger.logSimple(moduleName, 5, 2, extraInfo = mapOf("info" to "应用启动完成"))
    }

    public fun appEnterForground() {
        KLogger.logSimple(moduleName, 5, 2, extraInfo = mapOf("info" to "应用进入前台"))
    }

    public fun appEndterBackground() {
        KLogger.logSimple(moduleName, 5, 2, extraInfo = mapOf("info" to "应用进入后台"))
    }

    public fun tabChanged(index: Int?) {
        // String templates turn a null index into the text "null" rather than dropping the field.
        KLogger.logSimple(moduleName, 5, 2, extraInfo = mapOf("info" to "tab切换", "index" to "${index}"))
    }

    public fun appWillTerminate() {
        KLogger.logSimple(moduleName, 5, 2, extraInfo = mapOf("info" to "程序即将被杀死"))
    }

    public fun receiveMemoryWarning() {
        // This is the only event that passes 4 instead of 2 as the third argument.
        KLogger.logSimple(moduleName, 5, 4, extraInfo = mapOf("info" to "收到内存警告"))
    }

    /**
     * The page, the url and the whole extraInfo map are each flattened into one string, so nested
     * values reach the logger as text.
     */
    public fun pageEnter(page: String?, url: String?, extraInfo: Map<String, Any?>?) {
        KLogger.logSimple(
            extModuleName, 5, 2,
            extraInfo = mapOf("info" to "页面进入", "page" to "${page}", "extraInfo" to "${extraInfo}", "url" to "${url}")
        )
    }

    public fun pageLeave(page: String?, url: String?, extraInfo: Map<String, Any?>?) {
        KLogger.logSimple(
            extModuleName, 5, 2,
            extraInfo = mapOf("info" to "页面离开", "page" to "${page}", "extraInfo" to "${extraInfo}", "url" to "${url}")
        )
    }

    public fun onLogin(userId: String?) {
        KLogger.logSimple(
            moduleName, 5, 2,
            extraInfo = mapOf("info" to "用户登录", "userId" to "${userId}")
        )
    }

    public fun onLogout() {
        KLogger.logSimple(moduleName, 5, 2, extraInfo = mapOf("info" to "用户退出登录"))
    }

}
