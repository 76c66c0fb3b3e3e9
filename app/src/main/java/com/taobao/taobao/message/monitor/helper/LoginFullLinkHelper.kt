/*
 * Login first step: always applies the shared trace-id coloring to the extension map.
 */
package com.taobao.taobao.message.monitor.helper

/**
 * 登录全链路监控
 */
class LoginFullLinkHelper(userId: String) : AbsFullLinkHelper(userId) {
    fun loginFirstStep(extInfo: Map<String, Any>?): Map<String, Any>{
        return traceIdColored(extInfo)
    }
}
