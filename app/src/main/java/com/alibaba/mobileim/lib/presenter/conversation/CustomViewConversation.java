/*
 * Conversation for custom-view entries; it reads the id, extra data and subtype from the
 * ConversationModel exactly as CustomConversation does. The body's identity is not built from the
 * id's suffix. It is the fixed string "custom_view_conversation" when the id starts with it, and
 * empty otherwise.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *自定义会话View
 *与CustomConversation唯一的不同是外部控制：就是通过返回的YWConversationBody和ConversationId来区分自定义的视图，其他均无区别
 */
public class CustomViewConversation extends Conversation implements ICustomConversation{

	static {
		ReportUtil.addClassCallTime(1037587436);
		ReportUtil.addClassCallTime(-1242413782);
	}

	protected CustomViewConversation(Account account,
									 IConversationListListener listener,
									 ConversationModel model,
									 Context context) {
		super(account, listener, model, context);
	}
	@Override
	public String getConversationId() {
		return mConversationModel.getConversationId();
	}

	@Override
	public YWConversationBody getConversationBody() {
		// A new body is built on each call and reads the model at call time.
		return new YWCustomConversationBody(){

			@Override
			public String getIdentity() {
				String conversationId = mConversationModel.getConversationId();
				// Example: an id "custom_view_conversation_42" gives "custom_view_conversation",
				// while "custom42" gives the empty string; any suffix after the prefix is dropped.
				if (conversationId.startsWith("custom_view_conversation")) {
					return "custom_view_conversation";
				}else {
					return "";
				}
			}

			@Override
			public String getExtraData() {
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
