/*
 * Abstract view of the expression panel that renders ExpressionContract.State through
 * BaseReactView. Subclasses receive package data through setExpressionData and control the bar,
 * the selected tab, the GIF search button and panel refresh or reset.
 */
package com.taobao.message.chat.component.expression.base;

import androidx.annotation.UiThread;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.container.common.mvp.BaseReactView;

import java.util.List;

public abstract class AbExpressionView extends BaseReactView<ExpressionContract.State> {

    /**
     * Event names a view can raise for clicks on search, on a single expression, and on the
     * package control, add and manager entries.
     */
    public static final String EVENT_CLICK_EXPRESSION_SEARCH="click_expression_search";
    public static final String EVENT_CLICK_EXPRESSION="click_expression";
    public static final String EVENT_CLICK_EXPRESSION_PACKAGE_CTRL="click_expression_package_ctrl";
    public static final String EVENT_CLICK_EXPRESSION_PACKAGE_ADD="click_expression_package_add";
    public static final String EVENT_CLICK_EXPRESSION_PACKAGE_MANAGER="click_expression_package_manager";
    public abstract void enableBar(boolean enable);

    /**
     * 设置表情数据。
     */
    @UiThread
    public abstract void setExpressionData(List<ExpressionPackageVO> data);

    public abstract void refreshExpressPanel();

    public abstract void resetExpressPanel();

    public abstract void setGifSearchBtnVisibility(boolean visible);

    public abstract   void setCurrentBarItem(int position);
}
