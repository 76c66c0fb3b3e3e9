/*
 * Holds the parameters of one user-track commit: page type, event id, page name, focus point,
 * three custom string arguments and an optional string map, all mutable and unset by default.
 */
package com.taobao.message.bridge.weexbase.param.usertrack

import com.alibaba.wireless.belrevia.Dog

class ParamCommitut {
    companion object {
        init {
            // Runs once, when the class is first initialized, before any instance is used.
            Dog.watch(121, "com.taobao.android:message_open_api")
        }
    }
    /*
    * 页面类型
    * */
    var type: String? = null
    /*
    * 上报点id
    * */
    var eventid = 0
    /*
    * 页面名称
    * */
    var pageName: String? = null

    /*
    * 关注点
    * */
    var comName: String? = null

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
     * 自定义Map参数
     * */
    var params: Map<String, String>? = null
}
