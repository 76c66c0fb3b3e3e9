package com.alibaba.wireless.watcher.landing;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Point names are timestamps; duration names are derived from two points when LandingTracker
 * finishes. E.g. nav_start 1000 and nav_end 1350 give nav_duration 350.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LandingLife {
    /**
     * 初始化阶段定义
     * system_init_duration = app_init_start - process_start
     * app_init_duration = landing_create - app_init_start
     */

    /**
     * 总耗时
     * landing_duration = finish - landing_create
     */
    String LANDING_DURATION = "landing_duration";
    /**
     * nav_duration = nav_end - nav_start
     */
    String NAV_DURATION = "nav_duration";

    /**
     * request_duration = request_end - request_start
     */
    String REQUEST_DURATION = "request_duration";

    /**
     * response_duration = nav_end - request_end
     */
    String RESPONSE_DURATION = "response_duration";

    /**
     * request_exclude_prefetch = request_end - nav_start
     */
    String REQUEST_EXCLUDE_PREFETCH = "request_exclude_prefetch";

    /**
     * request_wait = request_end - start_flow_end
     */
    String REQUEST_WAIT = "request_wait";

    /**
     * page_duration = finish - nav_end
     */
    String PAGE_DURATION = "page_duration";

    /**
     * system_init_duration = app_init_start - process_start
     */
    String SYSTEM_INIT_DURATION = "system_init_duration";


    /**
     * app_init_duration = landing_create - app_init_start
     */
    String APP_INIT_DURATION = "app_init_duration";
    /**
     * 落地页创建
     */
    String LANDING_CREATE = "landing_create";

    /**
     * 启动流程结束
     */
    String START_FLOW_END = "start_flow_end";

    /**
     * 过渡页结束
     */
    String FINISH = "finish";

    /**
     * 系统进程开始
     */
    String PROCESS_START = "process_start";

    /**
     * 应用初始化
     */
    String APP_INIT_START = "app_init_start";

    /**
     * 开始请求
     */
    String REQUEST_START = "request_start";

    /**
     * 请求结束
     */
    String REQUEST_END = "request_end";

    /**
     * 请求Url， 开始
     */
    String NAV_START = "nav_start";
    /**
     * 请求Url 结束
     */
    String NAV_END = "nav_end";

    /**
     * Codes passed to LandingTracker.finish and stored as the "reason" property.
     */
    @IntDef({
            Reason.PAGE_INTERACTIVE,
            Reason.SCHEMA_URL_ERROR,
            Reason.GATEWAY_ERROR,
            Reason.NAV_TO_LOGIN,
            Reason.BACKGROUND,
            Reason.TIMEOUT,
            Reason.OVERRIDE,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Reason {
        /**
         * 正常结束
         */
        int PAGE_INTERACTIVE = 0;
        /**
         * schema 参数不对
         */
        int SCHEMA_URL_ERROR = 1;

        /**
         * 网关返回的数据错误
         */
        int GATEWAY_ERROR = 2;

        /**
         * NAV TO Login
         */
        int NAV_TO_LOGIN = 3;

        /**
         * 用户离开
         */
        int BACKGROUND = 4;

        /**
         * 超时
         */
        int TIMEOUT = 5;
        // Value 6 used without a description.
        int OVERRIDE = 6;
    }
}
