/*
 * Counts failure reports by type and tells HttpDNS when to stop resolving; all counter access goes
 * through synchronized static methods.
 */
package com.alibaba.sdk.android.media.httpdns;

/**
 * HttpDNS 的降级策略控制类
 */

public class HttpDNSPolicy {

    static boolean expiredIpEnable = false;
    static int[] Array_Down_Grading = new int[7];
    // 降级的触发阈值，当统计的降级次数之和超过该阀值时，直接关闭HTTPDNS请求
    static int Max_Down_Grading_Num = 10;
    static int Down_Grading_Count = 0;

    static {
        for (int i = 0; i < Array_Down_Grading.length; i ++) {
            Array_Down_Grading[i] = 0;
        }
    }

    static synchronized boolean isNeedDownGrading() {
        // Only the CODE_3X4X5X, HTTP_EXCEPTION and UNKOWN counters are summed. With the default
        // threshold of 10, counts of 5, 4 and 2 give 11 and turn resolving off.
        return (totalDownGradingNum() > Max_Down_Grading_Num);
    }

    static synchronized void callbackDownGrading(int type) {
        // A counter stops growing once it passes the threshold, so it tops out at threshold + 1,
        // for example 11. The type must be one of the Type indices 0 to 6, or the array access
        // throws.
        if (Array_Down_Grading[type] <= Max_Down_Grading_Num) {
            Array_Down_Grading[type] ++;
        }
    }

    static synchronized int totalDownGradingNum() {
        return Array_Down_Grading[Type.CODE_3X4X5X] + Array_Down_Grading[Type.HTTP_EXCEPTION] + Array_Down_Grading[Type.UNKOWN];
    }

    public static class Type {
        public static final int HTTP_PROXY    = 0;
        public static final int HTTP_SSL      = 1;
        public static final int IP_EMPTY      = 2;
        public static final int SDK_EXCEPTION             = 3;
        public static final int HTTP_EXCEPTION            = 4;
        public static final int CODE_3X4X5X = 5;
        public static final int UNKOWN = 6;
    }
}
