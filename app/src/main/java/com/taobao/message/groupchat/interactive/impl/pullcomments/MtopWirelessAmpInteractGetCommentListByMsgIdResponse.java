/*
 * Wraps the comment-list reply. getData overrides the base type's accessor so that it returns the
 * typed page object, and data stays null until setData is called.
 */
package com.taobao.message.groupchat.interactive.impl.pullcomments;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopWirelessAmpInteractGetCommentListByMsgIdResponse extends BaseOutDo{

	private MtopWirelessAmpInteractGetCommentListByMsgIdData data;

	static {
		Dog.watch(430, "com.taobao.android:message_groupchat");
	}

	@Override
	public MtopWirelessAmpInteractGetCommentListByMsgIdData getData() {
		return data;
	}

	public void setData(MtopWirelessAmpInteractGetCommentListByMsgIdData data) {
		this.data = data;
	}
	
}
