/*
 * Conversation row for a chat held by a sub-account rather than by the logged-in user. A tap opens
 * the chat with the row's own self id, and a long press offers pin toggling and deletion through
 * that sub-account's conversation service. Binding replaces the detail line with the content or a
 * placeholder.
 */
package com.alibaba.wireless.im.ui.home.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.List;

public class SubAccountIMMessageItemView extends DefaultConversationViewItem {

    @Override
    public void onItemClick(Context mContext, ConversationItem conversationModel) {
        // The row's self id, not the logged-in user id, is passed as the chatting account.
        IMNavHelp.navToChat(mContext, conversationModel.getTargetId(),
                conversationModel.getSelfId(),
                conversationModel.getConversationCode());

    }

    @Override
    public void onItemLongClick(Context mContext, final ConversationItem conversationModel) {
        List<String> strings = new ArrayList<String>();
        // A nonzero position counts as pinned, so the first option reads as unpin; otherwise it
        // reads as pin.
        final boolean isTop = conversationModel.getPositon() != 0;
        if (isTop) {
            strings.add("取消置顶");
        } else {
            strings.add("置顶聊天");
        }
        strings.add("删除该消息");

        // The cast requires the context to be an Activity. Menu indexes follow the order in which
        // the strings were added: 0 is the pin option and 1 is delete.
        WWAliUtil.showPopUpDialog((Activity) mContext, strings, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                switch (index) {
                case 0:
                    UTLog.pageButtonClick("Msg_SessionList_MakeTop");
                    // Passes the pinned state captured when the menu opened, so a pinned row sends
                    // true and an unpinned one sends false.
                    MultiAccountManager.getInstance().getAccount(conversationModel.getSelfId()).getConversationService()
                            .setIMConversationTopType(conversationModel.getConversationCode(), isTop);
                    break;
                case 1:
                    UTLog.pageButtonClick("Msg_SessionList_MakeDelete");
                    // Deletes through the same sub-account's service, found by self id.
                    MultiAccountManager.getInstance().getAccount(conversationModel.getSelfId()).getConversationService()
                            .deleteConversation(conversationModel.getConversationCode());
                    break;
                default:
                    break;
                }
            }
        });
    }

    @Override
    public void onBindView(Context mContext, MessageVH mh, ConversationItem conversationModel) {
        // Base binding runs first, and the detail text set below overrides it.
        super.onBindView(mContext, mh, conversationModel);

        if (!TextUtils.isEmpty(conversationModel.getContent())) {
            mh.detail.setText(conversationModel.getContent());
        } else {
            mh.detail.setText("暂无消息");
        }
    }

}
