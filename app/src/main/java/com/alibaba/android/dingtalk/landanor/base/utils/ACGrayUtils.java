/*
 * Reads two boolean config switches by key through CompatGrayUtils.getConfigSwitch, passing false
 * as the second argument for the annotated-stack switch and true for the force-dump switch.
 */
package com.alibaba.android.dingtalk.landanor.base.utils;

import com.alibaba.android.dingtalk.landanor.compat.CompatGrayUtils;

public class ACGrayUtils {

    public static final String KEY_GET_ANNOTATED_STACK_TRACE_DISABLE = "get_annotated_stack_trace_disable_android";

    /**
     * "force_dump_stack_trace_disable_android"
     */
    public static final String KEY_DISABLE_FORCE_DUMP_STACK_TRACE = "force_dump_stack_trace_disable_android";

    /**
     * 刷新灰度key
     */
    public static void refreshGrayKey() {
        // The boolean result is discarded; the call only reads the force-dump key.
        disableForceDumpStackTrace();
    }

    public static boolean disableGetAnnotatedStackTrace() {
        return CompatGrayUtils.getConfigSwitch(KEY_GET_ANNOTATED_STACK_TRACE_DISABLE, false);
    }

    public static boolean disableForceDumpStackTrace() {
        return CompatGrayUtils.getConfigSwitch(KEY_DISABLE_FORCE_DUMP_STACK_TRACE, true);
    }
}
