/*
 * String keys under which modules look up style settings such as background color, color shader,
 * left, right and center seek bar values, and filter title and selected-background colors.
 */
package com.taobao.taopai.container.module;

public class ModuleContants {
    public static final String KEY_MODULE_BGCOLOR = "key_module_bgcolor";

    public static final String KEY_COLOR_SHADER = "key_colorShader";

    public static final String KEY_SEEKBAR_LEFT = "key_seekBarLeft";

    public static final String KEY_SEEKBAR_RIGHT = "key_seekBarRight";

    public static final String KEY_SEEKBAR_LRCENTER = "key_seekBarLRCenter";

    public static final String KEY_FILTER_TITLE_COLOR="key_filterTitleColor";

    public static final String KEY_FILTER_CHOOSED_BACKGROUND="key_filterChoosedBackground";
}
