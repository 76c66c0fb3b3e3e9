/*
 * Defines named integer codes, grouped by blank lines into sets such as process health, binding
 * and process-gone reasons. As interface fields they are implicitly public, static and final, so
 * they are compile-time constants that can serve as switch labels. The values are not sequential:
 * some numbers are skipped, and a few groups are listed out of numeric order.
 */
package com.alibaba.wireless.zenlarex.web;

interface ReasonForProcessMode {
    int APP_SET = 0;
    int PREF_ASSIGN = 1;
    int FALLBACK = 2;
    int METADATA_INVALID = 3;
    int CORE_FILE_NOT_EXISTS = 4;
    int INVALID_MODE = 7;
    int SPEEDUP = 6;
    int MULTI_PROCESS_DISABLED = 8;
    int WHY_RETRY = 10;
    int MULTI_OPEN_ENV = 11;

    int RENDER_PROC_HEALTH_LAUNCH_START = 12;
    int RENDER_PROC_HEALTH_BIND_FAILED = 13;
    int RENDER_PROC_HEALTH_SHORT_LIFE = 14;

    int GPU_PROC_HEALTH_LAUNCH_START = 15;
    int GPU_PROC_HEALTH_BIND_FAILED = 16;
    int GPU_PROC_HEALTH_SHORT_LIFE = 17;

    int GPU_PROC_MALI_FALLBACK = 18;
    int CALC_MULTI_MODE_FALIED = 20;
    int SDK_LE_21 = 21;
    int LIBART_NOT_EXISTS = 23;
    int MULTI_FILE_NOT_EXISTS = 24;
    int MULTI_FILE_IN_TMP_DIR = 25;
    int IS_360_SANDBOX = 26;
    int LINUX_NOT_SUPPORT = 27;
    int MEDIATEK_29_FALLBACK = 28;
    int SKIAVK = 29;

    int IN_GPU_PROC_BL = 37;
    int IN_SUB_PROCESS = 38;
    int DEBUG_ASSIGN = 39;
    int TEST_SHELL_FORCE = 40;
    int TRY_AGAIN = 41;

    int DEBUG_FORCE = 44;
    int SW_RENDERING = 45;

    int APP_FALLBACK = 46;
    int ISOLATE_DISABLE = 47;
    int LOW_END_DEVICE = 48;

    /**
     * Listed as 54, 53, 52; each constant's value matters, not its position in the list.
     */
    int BIND_PRE_SETUP_FAILURE = 54;
    int BIND_TO_CALLER_FAILURE = 53;
    int BIND_TIMEOUT = 52;

    int PROCESS_GONE_BECAUSE_OF_KILL = 60;
    int PROCESS_GONE_BECAUSE_OF_CRASH = 61;
    int SETUP_CONNECTION_TIMEOUT = 62;

    /**
     * Set far apart from the other codes, which all lie between 0 and 62.
     */
    int BUILD_ASSIGN = 101;

    int BIND_FAILED = 59;
}
