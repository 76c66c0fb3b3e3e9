package com.alibaba.wireless.widget.layout;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

/**
 * <p> 自定义titlebar 标题栏 */
public interface IAliTitleBarView
{
    /**
     * <p>Doesn't change the title layout，param type:CharSequence object
     */
    public static final int TITLE_TYPE_NORMAL = 0x01;
    /**
     * <p>using bar background have two type，,this means title text use white color and the menu icon using white color.
     * this style always is using with dark background
     */
    public static final int WHITE_UIElEMENT_COLOR_STYLE = 0x01;
    /**
     * <p>using bar background have two type，,this means title text use gray color and the menu icon using dark gray color. this style  always is using with light background
     */
    public static final int GRAY_UIElEMENT_COLOR_STYLE = 0x02;

    /**
     * <p>
     * 设置标题文字
     *
     * @see #TITLE_TYPE_NORMAL
     */
    public void setTitle(CharSequence text);

    /**
     * <p>设置titlebar的背景颜色 
     * @param color
     */
    public void setBarBackgroundColor(int color);

    /**
     * <p>设置大custom的View
     * @param coustomView
     */
    public void setCenterCustomView(View coustomView);
    /**
     * <p>设置整个titlebar的view
     * @param coustomView
     */
    public void setAllCustomView(View coustomView);
    /**
     * <p>
     * 添加menu到actionbar
     * </p>
     *
     */
    public void setBarMenu(MenuInfo menuInfo);

    /**
     * <p>
     * 添加一个更多项
     * </p>
     *
     *
     */
    public void addMoreModel(MenuInfo menuInfo);

    /**
     * Like addMoreModel, but the item goes at the front of the more menu.
     */
    public void addMoreModelFront(MenuInfo menuInfo);

    /**
     * <p>
     * 清掉更多菜单的目录
     * </p>
     *
     *
     */
    public void clearMoreMenu();

    /**
     * visibility takes the View constants VISIBLE, INVISIBLE or GONE.
     */
    public void setBarMenuVisibility(MenuInfo menuInfo, int visibility);

    /**
     * index is the position in the more menu.
     */
    public void removeMoreModel(int index);

    /**
     * <p>
     * 添加menuList到actionbar
     * </p>
     *
     */
    public void setBarMenu(ArrayList<MenuInfo> menuInfoList);

    /**
     * <p>
     * 添加menu到更多菜单
     * </p>
     *
     */
    public void setBarMoreMenu(MenuInfo menuInfo);

    /**
     * <p>
     * 添加menuList到更多菜单
     * </p>
     *
     */
    public void setBarMoreMenu(ArrayList<MenuInfo> menuInfoList);

    /**
     * <p>
     * 设置actionbar更多按钮背景
     * </p>
     *
     */
    public void setMoreBtnBackGround(int backColor);

    /**
     * <p>
     * 设置返回titlebar背景
     * </p>
     *
     */
    public void setReturnBtnBackGround(int backColor);

    public void setBarTitleImage(Bitmap bitmap);

    /**
     * Takes WHITE_UIElEMENT_COLOR_STYLE or GRAY_UIElEMENT_COLOR_STYLE, not a color value.
     */
    public void setBarUIElementColorStyle(int color);

    /**
     * Height of the bar as measured.
     */
    public int getMeasureHeight();
    public void setBarTitlePath(String titlePath);

    /**
     * alpha applies to the background only.
     */
    public void setBarBackgroundAlpha(int alpha);

    public void setBarBackgroundImage(Bitmap bitmap);

    /**
     * resId is a drawable resource id.
     */
    public void setBarBackgroundImage(int resId);

    public void setBarBackgroundImage(String backPath);
}
