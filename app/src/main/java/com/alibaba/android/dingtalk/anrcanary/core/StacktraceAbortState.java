/*
 * Holds one process-wide, mutable abort type for stack-trace fetching, starting as UNKNOWN.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import com.alibaba.android.dingtalk.anrcanary.compat.FixGetStacktraceAbortResult;

public final class StacktraceAbortState {

    public static FixGetStacktraceAbortResult.Type abortType = FixGetStacktraceAbortResult.Type.UNKNOWN;

}
