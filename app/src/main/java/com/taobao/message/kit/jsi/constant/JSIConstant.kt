/*
 * Shared JSI constants: the engine's business name and version, a log tag, a debug switch and the
 * context type strings.
 */
package com.taobao.message.kit.jsi.constant

object JSIConstant {
        const val debug:Boolean = false
        /**
         * 业务上的唯一标识
         */
        const val BIZ_NAME = "message"
        const val BIZ_VERSION = "1.0"
        const val TAG: String = "cbq@jsi"
    object Type {
        const val TYPE_CARD:String = "MSG_CARD"
        const val TYPE_PAGE:String = "MSG_PAGE"
        const val TYPE_LOGIC:String = "MSG_LOGIC"
    }
}
