/*
 * Subclass of TribeConversation that adds no behaviour of its own, only forwarding construction to
 * the parent.
 */
package com.alibaba.mobileim.tribe.conversation;

import android.content.Context;

import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.conversation.IConversation;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HJTribeConversation extends TribeConversation {

	static {
		// Runs once, when the class is first initialized, reporting a fixed id to ReportUtil.
		ReportUtil.addClassCallTime(456910540);
	}

	/**
	 * Protected, so only subclasses or this package can create it; all four arguments pass
	 * unchanged to TribeConversation.
	 */
	protected HJTribeConversation(Account account, IConversation.IConversationListListener listener, ConversationModel conversationModel, Context context) {
		super(account, listener, conversationModel, context);

	}

}
