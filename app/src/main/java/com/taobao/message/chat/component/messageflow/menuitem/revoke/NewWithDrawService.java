/*
 * Decides whether a message may be deleted or withdrawn, and sends withdraw requests through the
 * message service. The two static checks look only at the message; the withdraw check also
 * compares its age against a window given by the caller. An instance is bound to one identity and
 * business type and looks up its message service once, in the constructor. sendWithDrawService
 * revokes a single message asynchronously and only logs the outcome.
 */
package com.taobao.message.chat.component.messageflow.menuitem.revoke;


import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Collections;
import java.util.Map;

/**
 * with draw message service
 */

public class NewWithDrawService {
    /**
     * Two minutes in milliseconds: 2 × 60 × 1000 = 120000.
     */
    public static final int WITHDRAW_DURATION = 2 * 60 * 1000;
    private static final String TAG = "WithDrawService";
    private IMessageServiceFacade messageService;
    private String mIdentity;
    private String mBizType;

    public NewWithDrawService(String mIdentity, String mBizType) {
        this.mIdentity = mIdentity;
        this.mBizType = mBizType;
        // The service facade is resolved once here, so every later revoke on this instance uses
        // the service found at construction.
        this.messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mBizType)
            .getMessageService();
    }

    /**
     * check if message can be deleted
     */
    public static boolean isSupportDeleteMessage(Message message) {
        // A null message falls through the empty branch and returns true. Only types 56001, 98001
        // and 99001 are refused.
        if (message == null) {

        } else if ((message.getMsgType() == 56001)
            || (message.getMsgType() == 98001)
            || (message.getMsgType() == 99001)) {
            return false;
        }
        return true;
    }

    /**
     * Requires status 0, a type other than 117, 503, 56001, 98001 and 99001, and an age (current
     * timestamp from the configured time provider minus send time) below the given window. With a
     * window of 120000, an age of 90000 passes because 90000 < 120000, while an age of exactly
     * 120000 fails.
     */
    public static boolean isSupportWithdrawMessage(String selfID, Message message, long WITHDRAW_DURATION) {
        if (message == null) {
            return false;
        }
        int status = message.getStatus();
        int msgType = message.getMsgType();
        if (status != 0) {
            return false;
        } else if (msgType == 117
            || msgType == 503
            || (msgType == 56001)
            || (msgType == 98001)
            || (msgType == 99001)) {
            return false;
        } else if (ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp() - message.getSendTime() < WITHDRAW_DURATION) {
            return true;
        }
        return false;
    }

    public void sendWithDrawService(final String conversationCode, Message message) {
        // Wraps the message in a one-element list. The callback only logs success or the error
        // code and message, and nothing is reported back to the caller.
        this.messageService.revokeMessage(Collections.singletonList(message), null, new DataCallback<Map<MsgCode, Boolean>>() {
            @Override
            public void onData(Map<MsgCode, Boolean> data) {
                MessageLog.e(TAG, "sendWithDrawService success ");
            }

            @Override
            public void onError(String code, String msg, Object info) {
                MessageLog.e(TAG, "WithDrawMessageCallBack ", code, " ", msg);
            }

            @Override
            public void onComplete() {

            }
        });

    }


}
