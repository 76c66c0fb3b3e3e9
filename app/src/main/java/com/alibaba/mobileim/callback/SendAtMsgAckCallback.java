/*
 * After the server acknowledges that group @ messages were read, onSuccess marks them read locally
 * through the TribeConversation and then notifies the optional callback. A null list means every @
 * message of the account in the conversation, while a list marks only its YWMessage entries.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 已读确认消息的回调函数
 *
 */
public class SendAtMsgAckCallback implements IWxCallback {
	
	private YWConversation conversation;
	private Account mWxAccount;
	private IWxCallback callback;
	private List<IMsg> list;
	public final static String TAG = SendAtMsgAckCallback.class.getSimpleName() + "@tribe";
	

	public SendAtMsgAckCallback(Account wxAccount, YWConversation conversation,
			IWxCallback callback, List<IMsg> msgs) {
		this.conversation = conversation;
		this.mWxAccount = wxAccount;
		this.callback = callback;
		this.list = msgs;
	}

	/**
	 * The callback stays null with this constructor and with the single-message one, so success is
	 * not reported onward.
	 */
	public SendAtMsgAckCallback(Account wxAccount, YWConversation conversation,
			List<IMsg> msgs) {
		this.conversation = conversation;
		this.mWxAccount = wxAccount;
		this.list = msgs;
	}
	
	public SendAtMsgAckCallback(Account wxAccount, YWConversation conversation,
			Message msg) {
		this.conversation = conversation;
		this.mWxAccount = wxAccount;
		list = new ArrayList<IMsg>();
		list.add(msg);
	}

	@Override
	public void onSuccess(Object... data) {
		//自动执行更新本地群@消息的已读状态、数据库和内存的都要同时更新
		WxLog.d(TAG, "发送已读确认成功");
		if(conversation instanceof TribeConversation){
			TribeConversation conv = (TribeConversation) conversation;
			
			// Null and empty differ here: null marks all @ messages of the account read, while an
			// empty list marks nothing.
			if(list==null){//全部已读
				conv.updateAtMsgInConversationRead(mWxAccount.getLid());
		
			}else if(list.size()>0){
				List<YWMessage> msgs = new ArrayList<YWMessage>(list.size());
				for (IMsg msg : list) {
					// Entries that are not YWMessage are dropped instead of failing the cast.
					if (msg instanceof YWMessage) {
						msgs.add((YWMessage) msg);
					}
				}
				conv.updateAtMsgsRead(msgs,mWxAccount.getLid());
			
			}		
		}
		// The callback runs on the WxThreadHandler thread 200 ms later and receives no data.
		if(callback!=null){
			//延迟200毫秒后回调
			WxThreadHandler.getInstance().getHandler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					callback.onSuccess();
				}
			}, 200L);
		}
	}

	/**
	 * Failure is only logged: the wrapped callback is not told, and no local state changes.
	 */
	@Override
	public void onError(int code, String info) {
		//群@消息已读确认失败
		WxLog.d(TAG, "发送已读确认失败!"+" code:"+code+" info:"+info);
	}

	@Override
	public void onProgress(int progress) {
		
	}

}
