package com.alibaba.wireless.wangwang.service.msg;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.MessageDispatcher;
import com.alibaba.mobileim.channel.event.IContactCallback;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;

import java.util.List;

/**
 * Turns the contact operations that the IM channel pushes (a request to add the member, a request
 * accepted or refused, ...) into system messages. Each one becomes a MessageModel of the other
 * party's conversation: its extra int is the operation type, its first extra string the other
 * party's id, its content the text that came with the operation, and its sub type -1 marks it as a
 * system message.
 */
public class GetSystemMsg {
    private static final String TAG = "GetSystemMsg";

    /**
     * Adds the contact listener to the dispatcher of the given account; each operation reaches the
     * callback's onSuccess. Without an account or a dispatcher the callback's onFail is called.
     */
    public void registCallback(final EgoAccount egoAccount, MessageDispatcher dispatcher,
                               final UIWXResponseRunnable<MessageModel> callback) {
        if (egoAccount == null || dispatcher == null) {
            if (callback != null) {
                callback.onFail(0, "not logged in");
            }
            return;
        }
        dispatcher.addContactCallback(new IContactCallback() {
            @Override
            public void onContactOperate(byte operate, String contactId, String contactAppKey, String extra, boolean isBegging) {
                Log.d(TAG, "onContactOperate " + operate + " " + contactId);
                MessageModel model = new MessageModel();
                long time = egoAccount.getServerTime();
                model.setMsgId(time);
                model.setTime(time / 1000);
                model.setAuthorId(contactId);
                model.setConversationId(contactId);
                model.setSubType(-1);
                model.setContent(extra);
                model.setmExtraInt1(operate);
                model.setmExtraStr1(contactId);
                model.setmExtraStr2(extra);
                if (callback != null) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onRecommendFriend(List<FriendRecommendItem> items, boolean clear) {
            }

            @Override
            public void onGroupInfoChanged(int changeType, List<UserChggroup> users, long groupId) {
            }
        });
    }
}
