/*
 * Conversation row standing for a linked sub-account. The target id is an account id, looked up in
 * MultiAccountManager to pick an online, suspended or offline icon. The detail line shows the
 * content or a placeholder, and the pin icon is always hidden. Tapping opens that sub-account's
 * screen; a long press does nothing.
 */
package com.alibaba.wireless.im.ui.home.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.ui.status.adapter.AccountStatus;
import com.alibaba.wireless.im.util.IMNavHelp;

public class MultiAccountItemView extends DefaultConversationViewItem {

    @Override
    public void onBindView(Context mContext, MessageVH mh, ConversationItem conversationModel) {
        // Base binding runs first so that the settings below replace what it set.
        super.onBindView(mContext, mh, conversationModel);

        if (!TextUtils.isEmpty(conversationModel.getContent())) {
            mh.detail.setText(conversationModel.getContent());
        } else {
            // Placeholder used when there is no last message content.
            mh.detail.setText("暂无消息");
        }

        mh.relevanceOnlineIcon.setVisibility(View.VISIBLE);
        // Any status other than ONLINE or SUSPEND, including null, gets the offline icon. The
        // lookup expects an account to exist for the target id.
        if (AccountStatus.ONLINE.equals(MultiAccountManager.getInstance().getAccount(conversationModel.getTargetId())
                .getStatus())) {
            mh.relevanceOnlineIcon.setImageResource(R.drawable.im_relevance_online);
        } else if (AccountStatus.SUSPEND.equals(MultiAccountManager.getInstance()
                .getAccount(conversationModel.getTargetId()).getStatus())) {
            mh.relevanceOnlineIcon.setImageResource(R.drawable.relevance_suspend);
        } else {
            mh.relevanceOnlineIcon.setImageResource(R.drawable.relevance_offline);
        }

        // Pinning does not apply to these rows.
        mh.setTopIcon.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(Context mContext, ConversationItem conversationModel) {
        IMNavHelp.startActivityToSubAccount(mContext, conversationModel.getTargetId(),
                conversationModel.getConversationName());
    }

    @Override
    public void onItemLongClick(Context mContext, ConversationItem conversationModel) {
    }
}
