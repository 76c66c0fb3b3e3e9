/*
 * Holds the reply to publishing a comment: the target id, the resulting comment total, and the new
 * comment's id.
 */
package com.taobao.message.groupchat.interactive.impl.sendcomment;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWirelessAmp2ImCommentPublishData implements IMTOPDataObject{

	public String targetId;
	public int commentTotal;
	public Long commentId;

	static {
		Dog.watch(430, "com.taobao.android:message_groupchat");
		Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
	}
}
