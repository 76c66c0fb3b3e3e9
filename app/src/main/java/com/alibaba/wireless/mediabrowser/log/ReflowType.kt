/*
 * Route a result returns by, passed to IMBDataReflow; the value of CALLBACK is CALL_BACK, which
 * differs from its name.
 */
package com.alibaba.wireless.mediabrowser.log

enum class ReflowType(val value: String) {
    CALLBACK ("CALL_BACK"),
    SET_RESULT_FOR_ACTIVITY("SET_RESULT_FOR_ACTIVITY"),
    SEND_BROADCAST("SEND_BROADCAST");
}
