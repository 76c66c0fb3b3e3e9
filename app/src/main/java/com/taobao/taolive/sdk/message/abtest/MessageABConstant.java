package com.taobao.taolive.sdk.message.abtest;

/**
 * Both groups share the module and component below, so the lookup key is the same for either
 * group.
 */
public class MessageABConstant {
    /**
     * 组件名称 AB_
     */
    public static final String COMPONENT_NAME = "AB_";

    /**
     * 模块名称
     */
    public static final String MODULE_NAME = "202205090920_2";

    /**
     * 优化1 ab测试 E1Group分组 id
     */
    public static final String E1_GROUP_ID = "351391";

    /**
     * 优化1 ab测试 E2Group分组 id
     */
    public static final String E2_GROUP_ID = "351392";
}
