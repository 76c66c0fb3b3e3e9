/*
 * Base for chat menu helpers that follow a page's lifecycle. The constructor reads the page's
 * context, identifier and data-source type, then subscribes to lifecycle events. On resume it
 * calls init and raises a static counter shared by all helpers; on pause it lowers the counter. On
 * destroy it disposes the subscription, calls unInit, and then calls the subclass's onDestroy.
 */
package com.taobao.message.uibiz.chat.drawermenu.actionmenu;

import android.content.Context;

import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionRuleManager;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;

import io.reactivex.disposables.Disposable;

/**
 * 菜单处理基类
 */
public abstract class BaseActionMenuHelper {
    protected final Context context;
    protected final String identifier;
    protected final String identifierType;
    protected BaseComponentGroup componentGroup;
    private Disposable disposable;

    /**
     * Static, so it counts resumes minus pauses across every helper instance on every page.
     */
    private static int initCount;

    BaseActionMenuHelper(BaseComponentGroup componentGroup) {
        RuntimeContext runtimeContext = componentGroup.getRuntimeContext();
        this.context = runtimeContext.getContext();
        this.identifier = runtimeContext.getIdentifier();
        this.identifierType = ChatConstants.getDataSourceType(runtimeContext.getParam());
        this.componentGroup = componentGroup;
        disposable = runtimeContext.getPageLifecycle().subscribe(this::handlePageLifecycle);
    }

    private void handlePageLifecycle(PageLifecycle pageLifecycle) {
        switch (pageLifecycle) {
            case PAGE_RESUME:
                init();
                initCount++;
                break;
            case PAGE_PAUSE:
                initCount--;
                break;
            case PAGE_DESTORY:
                // Disposing first stops further lifecycle events from reaching a helper that is
                // being torn down.
                if (disposable != null) {
                    disposable.dispose();
                }
                unInit();
                onDestroy();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化
     */
    public abstract void init();

    /**
     * 页面销毁时执行
     */
    public abstract void onDestroy();

    /**
     * 反注册actionParser
     */
    public void unInit() {
        // Example: page A resumes (count 1), then pauses (count 0), then is destroyed, so the
        // "menu" parser is removed; if another page had resumed meanwhile, the count would be 1
        // and the parser would stay.
        if (initCount == 0) {
            ActionRuleManager.getInstance().removeActionParser("menu");
        }
    }

}
