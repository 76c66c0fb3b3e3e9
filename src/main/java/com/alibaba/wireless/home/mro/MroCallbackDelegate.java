/*
 * A single class serves three callback interfaces and forwards each call to a static method. Each
 * method casts target to a different type, so an instance only works as the interface that matches
 * the object it was built with.
 */
package com.alibaba.wireless.home.mro;

import android.view.View;

import com.alibaba.wireless.im.service.conversation.util.ConversationListCacheUtil;
import com.alibaba.wireless.im.ui.home.WWMessageFrag;
import com.alibaba.wireless.widget.loadinglayout.OnErrorRetryListener;
import com.taobao.uikit.feature.features.pullrefresh.RefreshController;

import java.util.List;

public final class MroCallbackDelegate implements MroTabsPop.HHPopTabsItemClickListener, ConversationListCacheUtil.Callback, OnErrorRetryListener {

    public final Object target;

    public MroCallbackDelegate(Object obj) {
        this.target = obj;
    }

    public final void itemClick(int i, View view) {
        // Throws ClassCastException if target is not a MroTabBarLayout.
        MroTabBarLayout.onItemClick((MroTabBarLayout) this.target, i, view);
    }

    public final void onCacheConversationListLoaded(List list) {
        WWMessageFrag.handleCachedConversations((WWMessageFrag) this.target, list);
    }

    public final void onErrorRetry() {
        RefreshController.a((RefreshController) this.target);
    }
}
