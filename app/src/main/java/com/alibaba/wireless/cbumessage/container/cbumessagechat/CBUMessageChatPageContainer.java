package com.alibaba.wireless.cbumessage.container.cbumessagechat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.bean.chat.RuntimeContext;
import com.alibaba.wireless.cbumessage.container.BaseMessagePageContainer;
import com.alibaba.wireless.cbumessage.widget.chat.ChatFloatingButtonView;
import com.alibaba.wireless.cbumessage.widget.chat.ChatRootView;
import com.alibaba.wireless.cyber.v2.view.BelvoZa;
import com.alibaba.wireless.cyber.v2.view.CyberViewKt;
import com.alibaba.wireless.widget.pulltorefresh.IRefreshFragment;
import com.alibaba.wireless.widget.pulltorefresh.WWRefreshContainer;

import json.JsonParams;

/**
 * Page container of the chat page: the rendered message flow goes into the pull-to-refresh area of
 * a ChatRootView (title, input and floating buttons around it); pulling down asks the business
 * logic for older messages, and the chat activity's forwards reach the root view through here.
 */
public class CBUMessageChatPageContainer extends BaseMessagePageContainer implements IRefreshFragment {

    /**
     * Set while the user drags the message flow down; message long-press menus are not opened
     * meanwhile.
     */
    private static boolean isDraggingToRefresh = false;

    private ChatRootView chatRootView;

    public static boolean isDraggingToRefresh() {
        return isDraggingToRefresh;
    }

    @Override
    public String getBizName() {
        return "CBUMessageChat";
    }

    /**
     * The chat root view is added to the page first; the base render then puts the "root" node into
     * its refresh container, as the conversation list does with its own refresh container.
     */
    @Override
    public void initView(ViewGroup viewGroup, Context context) {
        chatRootView = new ChatRootView(context);
        viewGroup.addView(chatRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The input sends its commands through the business logic that onCreate made.
        RuntimeContext runtimeContext = new RuntimeContext();
        runtimeContext.setBizLogic(bizLogic);
        chatRootView.setRuntimeContext(runtimeContext);
        chatRootView.onCreate();
        WWRefreshContainer refreshContainer = chatRootView.getRefreshContainer();
        if (refreshContainer == null) {
            super.initView(viewGroup, context);
            return;
        }
        refreshContainer.init(this);
        super.initView(refreshContainer, context);
    }

    @Override
    public void onAppear() {
        super.onAppear();
        if (chatRootView != null) {
            chatRootView.onResume();
        }
    }

    @Override
    public void onDisAppear() {
        super.onDisAppear();
        if (chatRootView != null) {
            chatRootView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (chatRootView != null) {
            WWRefreshContainer refreshContainer = chatRootView.getRefreshContainer();
            if (refreshContainer != null) {
                refreshContainer.onDestroy();
            }
            chatRootView.onDestroy();
            chatRootView = null;
        }
        isDraggingToRefresh = false;
        super.onDestroy();
    }

    public void onExpressionSaved() {
        if (chatRootView != null) {
            chatRootView.onExpressionSaved();
        }
    }

    public void onRestoreDraft(String draft) {
        if (chatRootView != null && draft != null) {
            chatRootView.onRestoreDraft(draft);
        }
    }

    public void onUpdateInputDisabled(boolean sthDisabled) {
        if (chatRootView != null) {
            chatRootView.onUpdateInputDisabled(sthDisabled);
        }
    }

    /**
     * A positive count shows the new-message tip with that count; zero or less hides it.
     */
    public void onShowUnreadTips(int unreadCount) {
        if (chatRootView == null) {
            return;
        }
        ChatFloatingButtonView floatingButtonView = chatRootView.getFloatingButtonView();
        if (floatingButtonView == null) {
            return;
        }
        if (unreadCount > 0) {
            floatingButtonView.showNewMsgTop(unreadCount);
        } else {
            floatingButtonView.hideNewMsgTop();
        }
    }

    /**
     * Pulling down loads older messages, so it is only allowed while the business logic says there
     * are more.
     */
    public void onUpdateLoadMoreState(boolean canLoadMore) {
        if (chatRootView == null) {
            return;
        }
        WWRefreshContainer refreshContainer = chatRootView.getRefreshContainer();
        if (refreshContainer != null) {
            refreshContainer.setPullToRefreshEnabled(canLoadMore);
        }
    }

    /**
     * Asks the business logic to scroll the flow to the message with this id.
     */
    public void onLocateToMessage(String messageId) {
        if (bizLogic == null || messageId == null) {
            return;
        }
        JSONObject event = JsonParams.build("type", "native", "action", "locateToMessage");
        JSONObject data = new JSONObject();
        data.put("messageId", messageId);
        event.put("data", data);
        bizLogic.onHandleEventFromJson(event);
    }

    @Override
    public View getContent() {
        return cyberContext != null ? cyberContext.getCyberRoot() : null;
    }

    /**
     * Reports false while the message list has not been rendered, so no pull starts then.
     */
    @Override
    public boolean isScrollToTop() {
        View content = getContent();
        if (content == null) {
            return false;
        }
        View list = CyberViewKt.findNodeById(content, "root");
        return list instanceof BelvoZa && ((BelvoZa) list).isReachTop();
    }

    @Override
    public void onPullToRefresh() {
        isDraggingToRefresh = true;
    }

    @Override
    public void onResetToRefresh() {
        isDraggingToRefresh = false;
    }

    /**
     * A released pull asks for the page of older messages.
     */
    @Override
    public void refreshPage() {
        if (bizLogic != null) {
            JSONObject event = JsonParams.build("type", "native", "action", "loadMoreMessage");
            event.put("data", null);
            bizLogic.onHandleEventFromJson(event);
        }
    }
}
