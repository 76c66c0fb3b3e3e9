/*
 * Shared string constants for the shop module: a log tag, three shop type names, degrade keys and
 * degrade codes, and one degrade action name.
 */
package com.alibaba.wireless.shop;

public interface ShopConstants {
    /**
     * Fields declared in an interface are implicitly public static final, so these need no
     * modifiers, exactly like the explicitly marked ones below.
     */
    String TAG = "shop";
    String SHOP_TYPE_PHA = "PHA";
    String SHOP_TYPE_WEEX = "WEEX_STYLE";
    String SHOP_TYPE_NATIVE = "NATIVE_STYLE";

    public static final String DEGRADE_TYPE = "degrade_type";
    // 降级业务信息
    public static final String DEGRADE_MSG = "degrade_msg";
    // 降级类型：初始化数据失败
    public static final String DEGRADE_TYPE_INIT_ERROR = "1001";
    // 降级类型：入参错误
    public static final String DEGRADE_TYPE_PARAMS_ERROR = "1002";

    public static final String DEGRADE_TYPE_JS_ERROR = "1003";

    public static final String ACTION_DEGRADE_TO_ZENLAREX = "degradeToZenlaRex";
}
