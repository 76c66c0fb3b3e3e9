package com.alipay.mobile.columbus.common;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * <strong>UI配置项注入接口</strong> <br>
 */
public interface UIConfigResolver {
    /**
     * 灰层logo
     */
    int GRAY_LAYER_LOGO = 100;

    /**
     * 灰层标题颜色
     */
    int GRAY_LAYER_TITLE_TEXT_COLOR = 101;

    /**
     * 灰层按钮文字颜色
     */
    int GRAY_LAYER_BUTTON_TEXT_COLOR = 102;

    /**
     * 灰层背景色
     */
    int GRAY_LAYER_BACKGROUND = 103;

    /**
     * 灰层背景按钮颜色
     */
    int GRAY_LAYER_BUTTON_BACKGROUND = 104;

    /**
     * 灰层自定义布局
     */
    int GRAY_LAYER_CUSTOM_VIEW = 501;

    /**
     * 纯白邀约层logo
     */
    int WHITE_LAYER_LOGO = 200;

    /**
     * 纯白邀约层标题颜色
     */
    int WHITE_LAYER_TITLE_TEXT_COLOR = 201;

    /**
     * 纯白邀约层按钮文字颜色
     */
    int WHITE_LAYER_BUTTON_TEXT_COLOR = 202;

    /**
     * 纯白邀约层背景色
     */
    int WHITE_LAYER_BACKGROUND = 203;

    /**
     * 纯白邀约层自定义布局
     */
    int WHITE_LAYER_CUSTOM_VIEW = 500;

    /**
     * 灰层TabBar高度
     */
    int GRAY_LAYER_TABBAR_HEIGHT = 400;

    /**
     * H5问卷加载失败logo
     */
    int H5_ERROR_LOGO = 300;

    /**
     * H5问卷加载失败提示文字
     */
    int H5_ERROR_TEXT = 301;

    /**
     * H5问卷加载失败文字颜色
     */
    int H5_ERROR_TEXT_COLOR = 302;

    /**
     * H5问卷加载失败Button文字
     */
    int H5_ERROR_BUTTON_TEXT = 303;

    /**
     * H5问卷加载失败Button文字颜色
     */
    int H5_ERROR_BUTTON_TEXT_COLOR = 304;

    /**
     * H5问卷加载失败Button背景
     */
    int H5_ERROR_BUTTON_BACKGROUND = 305;

    /**
     * 颜色
     */
    int getColor(int uiType);

    /**
     * Drawable资源
     */
    Drawable getDrawable(int uiType);

    /**
     * 文本资源
     */
    String getText(int uiType);

    /**
     * TabBar高度
     */
    int getTabBarHeight(int uiType);

    /**
     * 自定义View
     */
    View getCustomInviteView(int uiType);
}
