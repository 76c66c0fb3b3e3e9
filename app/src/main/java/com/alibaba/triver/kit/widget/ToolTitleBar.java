/*
 * Customises a PriTitleBar, using its mTitleView and mPage, for the capsule style. After the base
 * attachPage it shows the app name, shows the logo only when the page's window info asks for it,
 * and then tries to replace the back action with a back-to-home action. showBackToHomepage returns
 * true only after that swap is made.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.widget.action.ToolsBackToHomeAction;
import com.alibaba.wireless.belrevia.Dog;

public class ToolTitleBar extends PriTitleBar {

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public ToolTitleBar(View contentView) {
        super(contentView);
    }

    public ToolTitleBar(Context context) {
        super(context);
    }

    @Override
    public void attachPage(Page page) {
        super.attachPage(page);
        //胶囊样式默认展示appName
        IAppNameAction appNameAction = mTitleView.getAction(IAppNameAction.class);
        if (appNameAction != null) {
            appNameAction.setAppNameVisible(View.VISIBLE);
        }
        // 默认隐藏logo
        IAppLogoAction appLogoAction = mTitleView.getAction(IAppLogoAction.class);
        if (appLogoAction != null) {
            // showNavigationBarLogo is nullable, so there are three cases: true shows the logo,
            // false hides it, and null or missing window info also hides it.
            if (mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo != null) {
                appLogoAction.setAppLogoVisible(mPage.getWindowInfo().showNavigationBarLogo ? View.VISIBLE : View.GONE);
            } else {
                appLogoAction.setAppLogoVisible(View.GONE);
            }
        }

        showBackToHomepage();
    }

    @Override
    public boolean showBackToHomepage() {
        // No swap is made without a page, on the home page, or when the page can go back, since
        // back then has somewhere to go.
        if ((mPage == null) || mPage.isHomePage() || mPage.canGoback()) {
            return false;
        }
        //工具隐藏原生的返回按钮，显示返回首页的按钮
        //主动删掉返回按钮
        IBackableAction action = mTitleView.getAction(IBackableAction.class);
        if (action != null) {
            mTitleView.removeAction((Action) action);
        }
        ToolsBackToHomeAction toolsBackToHomeAction = mTitleView.getAction(ToolsBackToHomeAction.class);
        // Reuses an existing back-to-home action, so repeated calls don't add a second one to the
        // left panel.
        if (toolsBackToHomeAction == null) {
            toolsBackToHomeAction = new ToolsBackToHomeAction();
            toolsBackToHomeAction.attatchPage(mPage);
            mTitleView.addLeftAction(toolsBackToHomeAction);
        }
        toolsBackToHomeAction.show();
        return true;
    }
}
