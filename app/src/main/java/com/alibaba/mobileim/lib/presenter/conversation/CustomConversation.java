/*
 * Conversation for custom entries whose id and body fields come straight from the stored
 * ConversationModel. Each call to getConversationBody builds a new body object that reads the
 * model at call time, so later model changes show through a body already handed out. The identity
 * it reports is the conversation id with a leading "custom" removed.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CustomConversation extends Conversation implements ICustomConversation{

	private static final String TAG = "CustomConversation";

	static {
		ReportUtil.addClassCallTime(523454119);
		ReportUtil.addClassCallTime(-1242413782);
	}

	protected CustomConversation(Account account,
				   IConversationListListener listener,
				   ConversationModel model,
				   Context context) {
		super(account, listener, model, context);
	}

	@Override
	public String getConversationId() {
		// The id is the model's stored id unchanged, unlike the body identity, which drops the
		// prefix.
		return mConversationModel.getConversationId();
	}

	@Override
	public YWConversationBody getConversationBody() {
		return new YWCustomConversationBody(){

			@Override
			public String getIdentity() {
				// the identity is the conversation id without the "custom" prefix
				String conversationId = mConversationModel.getConversationId();
				// Only a leading "custom" is removed, so "customabc" gives "abc"
				// and "mycustomx" stays "mycustomx".
				String id = conversationId.startsWith("custom") ? conversationId.substring("custom".length()) : conversationId;
				WxLog.d(TAG, "getIdentity: ConversationId = "+conversationId);
				return id;
			}

			@Override
			public String getExtraData() {
				// The extra data fields and the subtype pass through unchanged from the model;
				// this class gives them no meaning.
				return mConversationModel.getExtraData();
			}

			@Override
			public int getSubType() {
				return mConversationModel.getConversationSubType();
			}

			@Override
			public String getExtraData1() {
				return mConversationModel.getExtraData1();
			}

			@Override
			public String getExtraData2() {
				return mConversationModel.getExtraData2();
			}
		};
	}

	@Override
	public void sendInputStatus(WXType.WXInpuState inputState) {

	}
}
