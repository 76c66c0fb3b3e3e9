/*
 * Names used when monitoring the plugin navigation flow: a page and module pair, keys for URLs
 * attached to reports, and phase strings for steps such as URL checks, plugin lookup, degrade,
 * login and plugin updates. Every phase value starts with "phase_". Some values do not match their
 * constant names; for example, the native-upgrade phase is "phase_native_to_plugin", so report
 * consumers see the value, not the name.
 */
package com.alibaba.wireless.plugin.pkg.constants;

/**
 * plugin流程monitor
 */
public class MonitorConstant {

    // 插件路由的页面，模块
    public final static String MONITOR_PAGE = "PAGE_RAP_NAV";
    /**
     * Pairs with MONITOR_PAGE as the page and module identity for reports from this flow.
     */
    public final static String MONITOR_MODULE = "MODULE_RAP_NAV";

    // URL塞数据，进行上报
    public final static String KEY_URL = "nav_url";
    // URL塞数据，进行上报
    public final static String KEY_PLUGIN_URL = "plugin_url";
    /**
     * Category URL key, a third key alongside the navigation and plugin URL keys.
     */
    public final static String KEY_CATEGORY_URL = "category_url";


    // PHASE 定义

    /**
     * 插件路由上下文释放
     */
    public final static String PHASE_CONTEXT_DESTORY = "phase_context_destory";

    /**
     * 非法url
     */
    public final static String PHASE_URL_ILLEGAL = "phase_url_illegal";

    /**
     * 进入插件路由拦截流程，开始检查url是否插件
     */
    public final static String PHASE_PLUGIN_MA = "phase_plugin_ma";

    public final static String PHASE_PLUGIN_NOT_FOUND = "phase_plugin_not_found";

    /**
     * 启动插件流程（ViewController相关）
     */
    public final static String PHASE_START_PLUGIN = "phase_start_plugin";

    /**
     * 未在Pages中找到请求的path
     */
    public final static String PHASE_PLUGIN_PAGE_NOT_FOUND = "phase_plugin_page_not_found";

    /**
     * 降级处理
     */
    public final static String PHASE_PLUGIN_DEGRADE = "phase_plugin_degrade";

    /**
     * 从native跳转到插件，需要处理自渲染逻辑
     */
    public final static String PHASE_NATIVE_UPGRADE_TO_PLUGIN = "phase_native_to_plugin";

    /**
     * 登录
     */
    public final static String PHASE_LOGIN = "phase_login";
    /**
     * Success counterpart of PHASE_LOGIN, with a distinct value.
     */
    public final static String PHASE_LOGIN_SUCCESS = "phase_login_success";



    /**
     * 插件初始化
     */

    public final static String PHASE_UPDATE_PLUGIN_FAIL = "phase_update_plugin_fail";
    /**
     * This fail and success pair is separate from the single-plugin pair below, so the two kinds
     * of update report under different values.
     */
    public final static String PHASE_UPDATE_PLUGIN_SUCCESS = "phase_update_plugin_success";


    public final static String PHASE_UPDATE_SINGLE_PLUGIN_FAIL = "phase_update_single_plugin_fail";
    public final static String PHASE_UPDATE_SINGLE_PLUGIN_SUCCESS = "phase_update_single_plugin_success";

    // 未在本地找到对应的能力
    public final static String PHASE_CAPABILITY_NOT_FOUND = "phase_capability_not_found";

    /**
     * The value spells out "default" while the constant name shortens it, so match reports on the
     * value.
     */
    public final static String PHASE_NO_DEF_PLUGIN = "phase_no_default_plugin";

    // 未在本地找到对应的类别配置
    public final static String PHASE_CATEGORY_NOT_FOUND = "phase_category_not_found";

}
