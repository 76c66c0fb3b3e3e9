/*
 * Runs after messages are sent. It picks the sent messages whose ext map holds the
 * "security_notify" key and passes them to MsgSecurityNotifyHelper, along with the account's user
 * id as a string. onInitContext must run before onMsgSendAfter, because the account and the helper
 * are only set there.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.openpoint.ISendMessageOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.OpenPointCallBack;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.ArrayList;
import java.util.List;

public class MsgSendedSecurityNotifyPointImpl implements ISendMessageOpenSdkPoint {

    private static final String TAG = "MsgSendedSecurityNotifyPointImpl";

    private UserContext mUserContext;

    private IAccount mIAccount;

    private MsgSecurityNotifyHelper mMsgSecurityNotifyHelper;

    /**
     * The callback always gets the full, unfiltered list, not just the matched messages.
     * dealSendMessageAfterAction passes a null callback and ignores the return value.
     */
    @Override
    public boolean onMsgSendAfter(List<SendMessageProgress> messageModelList, OpenPointCallBack<List<SendMessageProgress>> openPointCallBack) {

        MessageLog.e(TAG,"onMsgSendAfter");

        List<Message> messageList = new ArrayList<>();
        for (SendMessageProgress progress : messageModelList) {

            // Only the key's presence counts; its value is never read.
            if (progress.getMessage().getExt().containsKey("security_notify")) {
                messageList.add(progress.getMessage());
            }
        }

        // The helper is skipped when nothing matched, so it is never called with an empty list.
        if (messageList.size() > 0) {
            mMsgSecurityNotifyHelper.dealMessage(messageList, mIAccount.getUserId() + "");
        }

        if (openPointCallBack != null) {
            openPointCallBack.onCallBackData(messageModelList);
        }

        return true;
    }

    /**
     * Returning false marks this point as synchronous, so dealSendMessageBeforeAction forwards the
     * incoming list unchanged without waiting for a callback.
     */
    @Override
    public boolean onMsgSendBefore(List<SendMessageModel> messageModelList, OpenPointCallBack<List<SendMessageModel>> openPointCallBack) {
        return false;
    }

    @Override
    public void onInitContext(UserContext userContext) {
        mUserContext = userContext;
        mIAccount = AccountContainer.getInstance().getAccount(mUserContext.getIdentifier());
        mMsgSecurityNotifyHelper = new MsgSecurityNotifyHelper(mUserContext.getIdentifier(), mUserContext.getChannelType());
    }
}
