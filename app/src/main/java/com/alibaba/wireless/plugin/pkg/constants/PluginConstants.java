package com.alibaba.wireless.plugin.pkg.constants;

/**
 * Router中常量定义
 */
public class PluginConstants {

    /**
     * PLUGIN_SCHEMA
     */
    public final static String PLUGIN_SCHEMA = "rap://";

    /**
     * Both hosts begin with PLUGIN_SCHEMA, so a prefix test on PLUGIN_SCHEMA alone also matches
     * category and plugin URLs.
     */
    public final static String CATEGORY_HOST = "rap://opencategory";

    /**
     * Adds a third slash to PLUGIN_SCHEMA, leaving the host empty, which keeps it distinct from
     * the openplugin and opencategory hosts.
     */
    public final static String PRIVATE_SCHEMA = "rap:///";

    public final static String PLUGIN_HOST = "rap://openplugin";

    public static final String PLUGIN_RAP_WHITE = "navigatorWhitelist";

    /**
     * The suffix includes its leading dot.
     */
    public static final String SUFFIX_PLUGIN_BUNDLE = ".js";

    public static final String PLUGIN_RAP_COMMON_DATA_KEY = "rap_common_config";

    public final static String PLUGIN_PARAMS = "plugin_params";

    public static final String PLUGIN_RAP_GROUP = "com.alibaba.mobile.rap";

    /**
     * expand 字段key
     */
    public final static String PLUGIN_AIR_URL= "rap_prefix";


    /**
     * Query parameter names; the underscores are part of each key.
     */
    public static final String KEY_QUERY_TPL = "_wx_tpl";

    public static final String KEY_QUERY_RAP_JSON = "_rapjson_";

    /**
     * 注册的拦截器
     */
    public final static String INTERCEPTOR_KEY = "plugin-interceptor";

    /**
     * 配置的插件化错误页面对应的URL
     */
    public static final String PLUGIN_ERR_PAGE = "error_page";

    /**
     * These are three separate tag strings, including two distinct skip tags.
     */
    public static final String TAG_NAV_SKIP = "skip_plugin_interceptor";

    public static final String TAG_SKIP_MA = "skip_plugin_ma";

    public static final String TAG_NAV_SYS_PAGE = "sys_page";


    /**
     * 插件版本配置数据中，包含了Native支持的特定page集合
     */
    public static final String PLUGIN_NATIVE_CAPABILITY = "native_capability_map";

    /**
     * 缓存该插件页面运行时上下文信息
     */
    public static final String KEY_PLUGIN_RUNTIME_INFO = "plugin_runtime_info";


    /**
     * API响应码
     */
    /**
     * 接口没有返回结果
     */
    public static final int ERR_EMPTY_RESPONSE = 1;

    /**
     * 响应结果中没有data数据
     */
    public static final int ERR_EMPTY_RESPONSE_DATA = 2;

    /**
     * 接口响应失败
     */
    public static final int ERR_API_FAIL = 3;

    /**
     * 响应业务数据为空
     */
    public static final int ERR_EMPTY_BUSINESS_DATA = 4;

}
