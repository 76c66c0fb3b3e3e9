package com.alibaba.wireless.common.user.mobile.data.b2b;

/**
 * B2B 主题定制
 */
public class B2BStyles {

    /**
     * 按钮背景
     */
    public static int BTN_BACKGROUND_RS_ID = 0;


    /**
     * 按钮文本颜色
     */
    public static int BTN_TEXT_COLOR_RS_ID = 0;
}
