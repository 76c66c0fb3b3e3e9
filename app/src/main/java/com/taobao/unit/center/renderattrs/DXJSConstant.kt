/*
 * Shared constants: the three JS type codes carried in JSRenderInfo, the log tag, and the names of
 * configuration keys.
 */
package com.taobao.unit.center.renderattrs

object DXJSConstant {

    const val JSTYPE_NONE = -1
    const val JSTYPE_JS = 0
    const val JSTYPE_WEEX = 1

    const val TAG = "cbq@dxjs"
    const val debug = true
    const val ALLOW_JSI_ID = "allow_jsi_id_v2"
    const val CLOSE_BUNDLEJS = "close_bundlejs"
    const val JS_ONAPPEAR_EVENT_TIMEGAP = "js_onappear_event_timegap"
    }
