/*
 * Shared names for callbacks between init phases, plus a log tag, two timeout values, default flow
 * and job names and a debug switch that is off. The interface is marked deprecated.
 */
package com.alibaba.wireless.init;

/**
 * 用于阶段间回调的名称
 */
@Deprecated
public interface IConstants {
    String LOG_TAG = "INIT_SCHEDULR";
    String CHECK_INIT_ACTION = "check_init_action";
    String APPLICATION_INIT_ACTION = "application_init_action";

    String CORE_INIT_ACTION = "core_init_action";
    String NORMAL_INIT_ACTION = "normal_init_action";

    String HOME_INIT_ACTION = "home_init_action";

    String HOME_RENDER_ACTION = "home_render_action";

    String SPLASH_DISMISS_ACTION = "splash_dismiss_action";

    int SYNC_BLOCK_TIMEOUT = -1;
    int DEFAULT_TIMEOUT = 5000;
    String DEFAULT_FLOW_NAME = "Main Flow";
    String DEFAULT_JOB_NAME = "Job";
    boolean DEBUG = false;
}
