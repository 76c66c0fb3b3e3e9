/*
 * Classifies conversations: one check treats three conversation types as tribe chats, and the
 * other also requires a non-null object.
 */
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMConvUtil {

	static {
		ReportUtil.addClassCallTime(-282615611);
	}

	public static boolean isTribeConversation(YWConversation conversation){
		
		if (conversation==null) {
			return false;
		}
		// Compares the numeric values of the types, so Tribe, HJTribe and AMPTribe conversations
		// count and every other type returns false.
		if(	conversation.getConversationType().getValue() == YWConversationType.Tribe.getValue()
				||conversation.getConversationType().getValue() == YWConversationType.HJTribe.getValue()
				||conversation.getConversationType().getValue() == YWConversationType.AMPTribe.getValue()
				){
			return true;
		}else{
			return false;
		}
		
	}

	/*
	  * condition 
	  * 1)conversation not null, and the conversation type is tribe 
	  * 2)object not null 
	  */
	public static boolean isTribeConvAndXIntergreted(YWConversation conversation,Object object){
		// True only when the conversation is one of those tribe types and object is non-null; the
		// object's contents are never read.
		boolean isTribeConversation = false;
		boolean isX = false;
		isTribeConversation = isTribeConversation(conversation);
		if(object!=null){
			isX = true;
		}
		return isTribeConversation && isX;
	
	}
}
