/*
 * Carries out the data side of sending chat messages and fetching trade info. sendMessage records
 * a normal message into the conversation list and the message store, then routes it to one-to-one
 * or group sending, while H5 messages skip that bookkeeping and go straight to sendH5Message. Each
 * send path reads the logged-in account from WXAliContext and passes it, with the message and
 * callback, to MessageService. requestTradeInfo wraps a V5RequestListener that turns the typed
 * response into success or failure calls on the caller's callback.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.mesagapush.WXMessageRegister;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.service.contact.ConversationService;
import com.alibaba.wireless.wangwang.service.msg.MessageService;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseDataModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;

public class TalkingBussnessImp implements TalkingBussnessInterface{
    private static final String TAG = "TalkingBussnessImp";
    @Override
    public void sendMessage(MessageModel messageModel, boolean isTribe, final TalkingPresenter.SendMessageStateNotify sendMessageStateNotify) {
        // 65: H5消息子类型
        if (65 != messageModel.getSubType()) {
            addConversation(messageModel, isTribe);
            addSendingMessageToDB(messageModel);
            sendMessageStateNotify.setMessageModel(messageModel);
        }

        // The notifier doubles as the IWxCallback for whichever send path is chosen; subtype 65 is
        // checked before isTribe, so an H5 message in a group still goes through sendH5Message.
        if(65 == messageModel.getSubType()){
            sendH5Message(messageModel, sendMessageStateNotify);
        }else if(isTribe){
            sendTribeMessage(messageModel,sendMessageStateNotify);
        }else{
            sendP2PMessage(messageModel, sendMessageStateNotify);
        }

    }


    @Override
    public void requestTradeInfo(String target, final IRequstTradeInfoCallback requstTradeInfoCallback) {
        WWRequestApi.requestTradeInfo(target, new V5RequestListener<Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseData>() {
            @Override
            public void onUIDataArrive(Object apicontext, Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseData response) {
                // A null response covers failed calls and empty payloads. An expired session never
                // reaches here, since the base class starts a login instead, so neither onSuccess
                // nor onFail fires in that case.
                if (null != response) {
                    Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseDataModel model = response.getDataModel();
                    requstTradeInfoCallback.onSuccess(model);
                } else {
                    requstTradeInfoCallback.onFail();
                }
            }

            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {

            }

            @Override
            public void onDataArrive(NetResult res) {
                // Ends the response-time stat before delegating, so the timing is recorded even
                // when the base class diverts to login.
                AppMonitor.Stat.end("WangWang", "PageWWtalkingRequestTrade", "onDataResponseTime");
                super.onDataArrive(res);
            }
        });
    }

    @Override
    public void addSendingMessageToDB(MessageModel messageModel) {
        MessageService.getInstance().insertMsgModel(messageModel.getConversationId(), messageModel);
    }

    @Override
    public void updateMessageStatusSendSuccessToDB(MessageModel messageModel) {
        MessageService.getInstance().updateMsgModelSendSucess(messageModel);
    }

    @Override
    public void updateMessageStatusSendFailToDB(MessageModel messageModel) {
        // 0: 发送失败
        MessageService.getInstance().updateMsgModelSendStatus(messageModel, 0);
    }

    @Override
    public void updateMessageDeleteByConversationId(String target) {
        MessageService.getInstance().updateMessageDeleteByConversationId(target);
    }

    public void sendP2PMessage(MessageModel message,IWxCallback callback) {
        // With no logged-in account the message is only logged and the callback is not invoked, so
        // the caller hears nothing about this send.
        if (WXAliContext.getInstance().getEgoAccount() == null) {
            Log.d(TAG, "旺旺没有登陆");
        } else {
            EgoAccount ego = WXAliContext.getInstance().getEgoAccount();
            MessageService.getInstance().sendP2PMessage(ego, message,callback);
        }
    }

    public void sendTribeMessage(MessageModel message,IWxCallback callback) {
        if (WXAliContext.getInstance().getEgoAccount() == null) {
            Log.d(TAG, "旺旺没有登陆");
        } else {
            EgoAccount ego = WXAliContext.getInstance().getEgoAccount();
            MessageService.getInstance().sendTribeMessage(ego, message,callback);
        }
    }

    @Override
    public void sendH5Message(MessageModel message,IWxCallback callback) {
        if (WXAliContext.getInstance().getEgoAccount() == null) {
            Log.d(TAG, "旺旺没有登陆");
        } else {
            EgoAccount ego = WXAliContext.getInstance().getEgoAccount();
            MessageService.getInstance().sendH5Message(ego, message,callback);
        }
    }

    @Override
    public void addConversation(MessageModel messageModel, boolean isTribe) {
        // The true flag and the message are wrapped into one status object; only the conversation
        // type code differs between the one-to-one and group branches.
        WXMessageRegister.MessageStatus messageStatus = new WXMessageRegister.MessageStatus(true, messageModel);
        // 1: 单聊会话，3: 群会话
        if (!isTribe) {
            ConversationService.getInstance().addMessage(messageStatus, 1, true);
        } else {
            ConversationService.getInstance().addMessage(messageStatus, 3, true);
        }
    }

    public interface IRequstTradeInfoCallback{
         void onSuccess(Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseDataModel model);

         void onFail();
    }
}
