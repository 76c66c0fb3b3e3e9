/*
 * Mini-app title bar that starts with custom back and more actions and, once a page attaches, adds
 * left actions that depend on that page. Home pages get an app-name action and, on the first tab,
 * a favor action. Other pages get a home button, and the app id is added to or removed from
 * sNeedHomeBtn to match.
 */
package com.alibaba.wireless.container.miniapp.title;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.widget.PubTitleBar;
import com.alibaba.triver.kit.widget.action.PubHomeAction;
import com.alibaba.wireless.container.miniapp.title.action.AliAppNameAction;
import com.alibaba.wireless.container.miniapp.title.action.AliBackAction;
import com.alibaba.wireless.container.miniapp.title.action.AliFavorAction;
import com.alibaba.wireless.container.miniapp.title.action.AliMoreAction;
import com.alibaba.wireless.belrevia.Dog;

public class AliTitleBar extends PubTitleBar {

    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
    }

    public AliTitleBar(Context context) {
        super(context);
    }

    public AliTitleBar(View titleView) {
        super(titleView);
    }

    @Override
    protected void initTitleBar() {
        mTitleView.addLeftAction(new AliBackAction());
        mTitleView.addRightAction(new AliMoreAction());
    }

    @Override
    public void attachPage(Page page) {
        this.mPage = page;

        if (page.isHomePage()) {
            mTitleView.addLeftAction(new AliAppNameAction(mTitleView));
            sNeedHomeBtn.remove(page.getApp().getAppId());
        } else {
            sNeedHomeBtn.add(page.getApp().getAppId());
            mTitleView.addLeftAction(new PubHomeAction());
        }

        if (page.isHomePage() && page.isFirstTab() && favorEnable()) {
            mTitleView.addLeftAction(new AliFavorAction(mTitleView, page));
        }

        // Runs after all additions so every action, including those added just above, is bound to
        // the page before loadData.
        for (Action action : mTitleView.getActions()) {
            action.attatchPage(page);
        }
        loadData();
    }

    /**
     * Returns true unconditionally, so the favor action depends only on the page being the home
     * page and the first tab.
     */
    private boolean favorEnable() {
        return true;
    }
}
