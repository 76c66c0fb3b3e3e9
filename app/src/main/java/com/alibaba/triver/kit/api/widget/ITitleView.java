/*
 * Declares the view that draws a title bar from Action objects placed in a left, right, center or
 * bottom region, with an add and a clear method for each region. Added actions are listed by
 * getActions, found by class through getAction and dropped with removeAction.
 */
package com.alibaba.triver.kit.api.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;

import java.util.List;

public interface ITitleView {
    int LEFT = 0;
    int RIGHT = 1;
    int CENTER = 2;

    View getContentView();

    void hideTitleBar(NavigatorBarAnimType animType);

    void showTitleBar(NavigatorBarAnimType animType);

    void setStyle(String style);

    void setTitle(String title);

    void setLogo(String logoUrl);

    void addBottomAction(Action action);

    /**
     * The center region is the only one whose add method takes an int location alongside the
     * action.
     */
    void addCenterAction(Action action, int location);

    void addLeftAction(Action action);

    void addRightAction(Action action);

    void clearCenterActions();

    void clearLeftActions();

    void clearRightActions();

    void clearBottomAction();

    void setTitleBarBgColor(int color);

    void setTitleBarBgDrawable(Drawable drawable);

    <T> T getAction(Class<T> actionClass);

    void removeAction(Action action);

    Context getContext();

    List<Action> getActions();

    Drawable getContentBgDrawable();

    void attachPage(Page page);

}
