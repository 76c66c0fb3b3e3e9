/*
 * A WWMessageFrag that lists the conversations of one account taken from MultiAccountManager
 * instead of the default source. The account id comes from the host activity's intent. Both the
 * load path and the refresh path adjust each item the same way: any type other than 2 becomes 6,
 * and the self id and no-edge flag are set. If the account is missing, loading stops without
 * calling back, and refresh only hides the loading indicator.
 */
package com.alibaba.wireless.im.ui.account;

import android.view.View;

import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.service.event.RefreshConversationEvent;
import com.alibaba.wireless.im.ui.home.WWMessageFrag;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class RelevanceMessageFrag extends WWMessageFrag {
    /**
     * Stays "" until initViews reads the id from the activity's intent.
     */
    private String userId = "";


    @Override
    public void initViews(View mainView) {
        // Assigned before super.initViews, so anything the base class runs from initViews already
        // sees this account id.
        userId = getActivity().getIntent().getStringExtra("userId");
        super.initViews(mainView);
    }

    @Override
    public void getConversationList(final ConversationService.Callback callback) {
        // With no account, the method logs code "80100" and returns without calling callback, so
        // the caller receives no list.
        if (MultiAccountManager.getInstance().getAccount(userId) == null) {
            DLog.e("Relevance", "80100", "MultiAccount userid is" + userId, "");
            return;
        }
        // Cached conversations are cleared before the fetch starts.
        MultiAccountManager.getInstance().getAccount(userId).getConversationService().clearAllConversation();
        MultiAccountManager.getInstance()
                .getAccount(userId).getConversationService()
                .fetchIMConversationList(new ConversationService.Callback() {
                    @Override
                    public void onConversationLoaded(List<ConversationItem> conversationItems) {
                        for (int i = 0; i < conversationItems.size(); i++) {
                            ConversationItem item = conversationItems.get(i);
                            // Type 2 is kept as is; any other type, for example 1, is rewritten to
                            // 6.
                            if (item.getConversationType() != 2) {
                                item.setConversationType(6);
                            }
                            item.setSelfId(userId);
                            item.setNoEdge(true);
                        }
                        // The caller receives the same list object, after its items were changed
                        // in place.
                        callback.onConversationLoaded(conversationItems);
                    }
                });
    }

    @Override
    public void refreshAdapter() {
        // The loading indicator is hidden first, so it goes away even when the account is missing.
        loading.hide();
        if (MultiAccountManager.getInstance().getAccount(userId) == null) {
            return;
        }
        // Items in the service's list are changed in place with the same rules used in
        // getConversationList.
        List<ConversationItem> list = MultiAccountManager.getInstance().getAccount(userId).getConversationService().getList();
        for (int i = 0; i < list.size(); i++) {
            ConversationItem item = list.get(i);
            if (item.getConversationType() != 2) {
                item.setConversationType(6);
            }
            item.setSelfId(userId);
            item.setNoEdge(true);
        }
        // The empty view follows the list: hidden when it has items, shown when it is empty.
        if (!CollectionUtil.isEmpty(list)) {
            recyclerView.hideEmptyView();
        } else {
            recyclerView.showEmptyView();
        }
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshConversationEvent event) {
        refreshUI();
    }
}
