package com.alibaba.mobileim.tribe.callback;

import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.tribe.conversation.TribeConversation;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SendAtMsgAckCallback implements IWxCallback {
    private IWxCallback callback;
    private YWConversation conversation;
    private Account mWxAccount;
    private List<IMsg> list;

    static {
        ReportUtil.addClassCallTime(1792265289);
        ReportUtil.addClassCallTime(851513030);
    }

	public static final String TAG = SendAtMsgAckCallback.class.getSimpleName() + "@tribe";

    public SendAtMsgAckCallback(Account wxAccount,
			YWConversation conversation, IWxCallback callback, List<IMsg> list) {
		this.conversation = conversation;
		this.mWxAccount = wxAccount;
		this.callback = callback;
        this.list = list;
	}

    public SendAtMsgAckCallback(Account wxAccount, YWConversation conversation, List<IMsg> list) {
        this.conversation = conversation;
        this.mWxAccount = wxAccount;
        this.list = list;
    }

    public SendAtMsgAckCallback(Account wxAccount, YWConversation conversation, Message message) {
        this.conversation = conversation;
        this.mWxAccount = wxAccount;
        list = new ArrayList<IMsg>();
        list.add(message);
    }

	@Override
	public void onSuccess(Object... arg0) {
		WxLog.d(TAG, "发送已读确认成功");
		if(conversation instanceof TribeConversation) {
			TribeConversation tribeConversation = (TribeConversation) conversation;
			if (list == null) {
				// no specific messages: mark all @ messages of the conversation as read
				tribeConversation.updateAtMsgInConversationRead(mWxAccount.getLid());
			} else if (list.size() > 0) {
				List<YWMessage> ywMessages = new ArrayList<YWMessage>(list.size());
				for (IMsg msg : list) {
					if (msg instanceof YWMessage) {
						ywMessages.add((YWMessage) msg);
					}
				}
				tribeConversation.updateAtMsgsRead(ywMessages, mWxAccount.getLid());
			}
		}

		if (callback != null) {
			WxThreadHandler.getInstance().getHandler()
					.postDelayed(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess();
						}
					}, 200);
		}
	}

	@Override
	public void onError(int code, String info) {
		WxLog.d(TAG, "发送已读确认失败! code:" + code + " info:"
				+ info);
		if (callback != null) {
			callback.onError(code, info);
		}
	}

	@Override
	public void onProgress(int arg0) {

	}

}
