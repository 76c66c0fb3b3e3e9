/*
 * Mutable, serializable set of search criteria: text and tag keywords, lists of conversation
 * codes, senders and message types, plus paging. The lists start null and are either replaced
 * whole by setters or grown one item at a time by addSender and addMsgType, which create the list
 * on first use. Paging starts at page 1 with 20 items per page.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class SearchMessageRule implements Serializable {
	private String textKeyword;
	private String tagKeyword;
	private List<String> ccodes;
	private List<Target> senders;
	private List<Integer> msgTypes;
	private int currentPage = 1;
	private int pageSize = 20;
	/**
	 * Stored as the int value of a FetchType rather than the enum, so getFetchType returns that
	 * int; the default is FetchTypeOld's value.
	 */
	int fetchType = FetchType.FetchTypeOld.getValue();

	/**
	 * 手动添加一个发送者来组成查询规则
	 *
	 * @param sender the sender
	 */
	public void addSender(Target sender) {
		// The list is created only on the first add; after setSenders, adds go into the list that
		// was passed in, which must then accept add.
		if (this.senders == null) {
			this.senders = new ArrayList<>();
		}
		this.senders.add(sender);
	}

	/**
	 * 手动添加一个消息类型来组成查询规则
	 *
	 * @param msgType the  message type
	 */
	public void addMsgType(int msgType) {
		if (this.msgTypes == null) {
			this.msgTypes = new ArrayList<>();
		}
		this.msgTypes.add(msgType);
	}

	@Override
	public String toString() {
		return "SearchMessageRule{" +
				"textKeyword='" + textKeyword + '\'' +
				", tagKeyword='" + tagKeyword + '\'' +
				", ccodes=" + ccodes +
				", senders=" + senders +
				", msgTypes=" + msgTypes +
				", currentPage=" + currentPage +
				", pageSize=" + pageSize +
				", fetchType=" + fetchType +
				'}';
	}

	public List<String> getCcodes() {
		return ccodes;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getFetchType() {
		return fetchType;
	}

	public List<Integer> getMsgTypes() {
		return msgTypes;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<Target> getSenders() {
		return senders;
	}

	public String getTagKeyword() {
		return tagKeyword;
	}

	public String getTextKeyword() {
		return textKeyword;
	}

	public void setCcodes(List<String> ccodes) {
		this.ccodes = ccodes;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setFetchType(FetchType fetchType) {
		// fetchType must not be null, since getValue is called on it directly.
		this.fetchType = fetchType.getValue();
	}

	public void setMsgTypes(List<Integer> msgTypes) {
		this.msgTypes = msgTypes;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSenders(List<Target> senders) {
		this.senders = senders;
	}

	public void setTagKeyword(String tagKeyword) {
		this.tagKeyword = tagKeyword;
	}

	public void setTextKeyword(String textKeyword) {
		this.textKeyword = textKeyword;
	}
}
