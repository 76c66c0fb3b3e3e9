/*
 * Carries one page of live comments from an MTOP response, plus the context for fetching the next
 * page.
 */
package com.taobao.taolive.sdk.business.comment;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TBLiveCommentResponseData implements IMTOPDataObject {
	public ArrayList<Comment> comments;			//评论列表
	
	public String paginationContext;			//翻页上下文
	public long delay;							//评论显示速度
	
}
