/*
 * Adapter for conversation search results; it adds nothing to ConversationAdapter beyond a
 * constructor that passes its arguments straight through.
 */
package com.alibaba.mobileim.kit.conversation;

import android.app.Activity;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AspectConversationFragment;
import com.alibaba.mobileim.conversation.YWConversation;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ConversationSearchAdapter extends ConversationAdapter {

	static {
		ReportUtil.addClassCallTime(499612953);
	}

	public ConversationSearchAdapter(AspectConversationFragment fragment, Activity activity, List<YWConversation> conversations,
									 YWIMKit imKit) {
		super(fragment, activity, conversations, imKit);
	}

}
