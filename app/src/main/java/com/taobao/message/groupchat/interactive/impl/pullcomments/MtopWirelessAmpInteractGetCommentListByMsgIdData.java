/*
 * Carries one page of the comment-list reply: the comment entries, a total count, a Long next id
 * and next score, and a hasMore flag stored as a String. All fields are public and filled straight
 * from the reply with no checks.
 */
package com.taobao.message.groupchat.interactive.impl.pullcomments;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopWirelessAmpInteractGetCommentListByMsgIdData implements IMTOPDataObject{

	public Long nextId;
	
	public int totalCount;
	
	public Long nextScore;
	
	public List<CommentData> comments;
	
	public String hasMore;

	static {
		Dog.watch(430, "com.taobao.android:message_groupchat");
		Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
	}
	
}
