/*
 * Groups monitoring constants as compile-time values in companion objects, so callers read them
 * through the interface name, such as MessageMonitorConstants.CODE_SUCCESS or
 * MessageMonitorConstants.INIT.STEP_ID_1, without any instance.
 */
package com.taobao.taobao.message.monitor

interface MessageMonitorConstants {

    companion object {
        const val TIME_DELAY = "timeDelay"

        /**
         * powerMessage消息type
         */
        const val TYPE_ID_POWERMSG = 100
        const val TYPE_ID_AMP = 4
        const val TYPE_ID_BC = 5

        /**
         * 成功的code
         */
        const val CODE_SUCCESS = "1000"

    }

    /**
     * Puts the load-trace constants under an INIT namespace; its trace types and step IDs are
     * strings, while the message type IDs above are Ints.
     */
    interface INIT {
        companion object {
            /**
             * traceType分类相关
             */
            const val TRACE_TYPE_LOAD = "10"

            /**
             * subtraceType分类相关
             */
            const val SUB_TRACE_TYPE_FIRST_INIT = "1"
            const val SUB_TRACE_TYPE_CHAT_OPEN = "2"

            /**
             * stepID
             */
            const val STEP_ID_1 = "10"
            const val STEP_ID_2 = "20"
            const val STEP_ID_3 = "30"
            const val STEP_ID_4 = "40"
        }
    }
}
