/*
 * Defines the render contract plus the props and view object a JSI component reads: script URL,
 * inline script data, cache time, and an extra string map that later receives the cookie.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi

class JSIContract {
    interface Interface {
        fun render(jsVO: JSVO)
    }

    class JSProps(var jsVO: JSVO, var url: String) {
        // 缓存时间时长
        var cacheTime = 0
        var data = ""
        var ext = mutableMapOf<String, String>()
    }

    class JSVO(var url: String) {
        var data = ""
    }
}
