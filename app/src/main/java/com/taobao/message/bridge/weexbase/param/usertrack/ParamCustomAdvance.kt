/*
 * Carries the parameters of a custom user-track event: three custom string arguments, an event id,
 * a page name and an optional string map, all mutable and unset until a caller fills them.
 */
package com.taobao.message.bridge.weexbase.param.usertrack

import com.alibaba.wireless.belrevia.Dog

class ParamCustomAdvance {
    companion object {
        init {
            Dog.watch(121, "com.taobao.android:message_open_api")
        }
    }

    /*
     * 自定义参数1
     * */
    var arg1: String? = null
    /*
    * 自定义参数2
    * */
    var arg2: String? = null
    /*
     * 自定义参数3
     * */
    var arg3: String? = null
    /*
     * 上报点id
     * */
    var eventid = 0
    /*
    * 页面名称
    * */
    var pageName: String? = null
    /*
   * 自定义Map参数
   * */
    var params: Map<String, String>? = null
}
