/*
 * Declares the title bar that a page host drives through setters for its buttons, text, logo,
 * title, background, translucency and visibility; most of these return a boolean whose meaning is
 * left to each implementation. A Page is bound with attachPage and passed again to resetTitle.
 * Actions placed on the bar can be looked up by class with getAction, removed one at a time with
 * removeAction, or cleared by region. getContentView and getBarHeight let a parent container place
 * the bar, while onShow, onHide and onDestroy pass lifecycle events down to it.
 */
package com.alibaba.triver.kit.api.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;

import java.util.Map;

public interface ITitleBar {

    void enableFavor();

    /**
     * Icon setters come in two overloads, one taking a URL string and one taking a Drawable, and
     * each overload also takes that button's click listener.
     */
    boolean addLeftButton(String iconUrl, View.OnClickListener clickListener);
    boolean addLeftButton(Drawable icon, View.OnClickListener clickListener);
    /**
     * add menu text to title bar right
     */
    boolean addRightText(String text, View.OnClickListener clickListener);
    /**
     * This overload takes a parameter map instead of a click listener.
     */
    boolean addRightText(String text, Map<String, Object> params);
    boolean addLeftText(String text, View.OnClickListener clickListener);
    /**
     * add menu icon to title bar right
     */
    boolean addRightButton(String iconUrl, View.OnClickListener clickListener);
    boolean addRightButton(Drawable icon, View.OnClickListener clickListener);
    boolean setAlpha(int alpha);
    boolean setBackButton(String icon);
    boolean setBorderBottomColor(String color);
    boolean setStyle(String colorScheme);
    boolean setTitle(String title, String desc, String imgUrl, String tag);
    boolean setTitle(String title, String desc, Drawable imgUrl, String tag);
    void setTitleBarBgDrawable(Drawable drawable);
    void setTitleBarBgDrawable(String url);
    boolean setTranslucent(boolean translucent);
    boolean setLogo(String url);
    boolean setLogo(Drawable drawable);
    void setTitleBarBgColor(String color);
    boolean showBackButton();
    boolean showBackToHomepage();
    boolean hideShareMenu();
    boolean showTitleBar(NavigatorBarAnimType animType);
    boolean hideTitleBar(NavigatorBarAnimType animType);

    boolean hideBackButton();
    boolean hideBackHome();

    View getDivider();
    /**
     * get title bar view so we can add to parent container
     */
    View getContentView();

    /**
     * get title bar height
     */
    int getBarHeight();
    <T> T getAction(Class<T> clazz);

    boolean isTranslucent();

    /**
     * reset titlebar
     */
    void reset();

    /**
     * reset titlebar background to default
     */
    void resetBackground();

    /**
     * reset title to base title type
     */
    void resetTitle(Page page);

    void onShow();

    void onHide();

    long getTitleColor();

    void attachPage(Page page);

    void onDestroy();

    /**
     * Takes the same Action type that ITitleView keeps in its action list.
     */
    void removeAction(Action action);

    void clearLeftButtons();

    void clearCenterButtons();

    void clearRightButtons();

    void clearBottomButtons();
}
