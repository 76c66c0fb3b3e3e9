/*
 * Holds one chat message as a plain data object that implements IMsg. Each IMsg getter returns a
 * field that only its matching setter fills, and nothing is computed or checked. Beyond the IMsg
 * members it carries the @-mention state: direction, atFlag, the mentioned user ids and the
 * acknowledgement fields, which callers set and read directly. Fields start at Java defaults;
 * direction and atFlag are explicitly 0 and the mention list and ack strings null, so an untouched
 * message reads as sent by me with no mention.
 */
package com.alibaba.mobileim.extra.action;

import com.alibaba.mobileim.channel.message.IMsg;

import java.util.List;

public class ActionMessage implements IMsg{
	
	private long msgId;
	private String authorId;
	private String from;
	private String authorName;
	private long time;
	private String content;
	private int security;
	/**
	 * Stored by reference: setSecurityTips keeps the caller's list and getSecurityTips hands back
	 * that same list, so later changes to it show through.
	 */
	private List<String> securityTips;
	private int subType;
	/**
	 * Raw payload bytes, stored and returned as the same array with no copy or length check.
	 */
	private byte[] blob;
	
	/**
	 * 0:我发送的  1:对方发送的
	 */
	private int direction = 0;
	/**
	 * 0:没有@用户  1:@我的消息  2:@所有人
	 */
	private int atFlag = 0;
	/**
	 * 指定发送@用户的消息，可能有多个用户
	 */
	private List<String> atUserList = null;
	/**
	 * 是否是已经发送的@用户消息的回执
	 */
	private boolean isAtMsgAck = false;
	/**
	 * Read back only through getAtMsgAckUUid; stays null until setAtMsgAckUUid is called.
	 */
	private String atMsgAckUUid = null;
	private String atMsgSendId = null;
	
	@Override
	public byte[] getBlob() {
		return blob;
	}
	public void setBlob(byte[] blob) {
		this.blob = blob;
	}
	@Override
	public long getMsgId() {
		return msgId;
	}
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
	@Override
	public String getAuthorId() {
		return authorId;
	}
	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}
	@Override
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	@Override
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	@Override
	public int getSecurity() {
		return security;
	}
	public void setSecurity(int security) {
		this.security = security;
	}
	@Override
	public List<String> getSecurityTips() {
		return securityTips;
	}
	public void setSecurityTips(List<String> securityTips) {
		this.securityTips = securityTips;
	}
	@Override
	public int getSubType() {
		return subType;
	}
	public void setSubType(int subType) {
		this.subType = subType;
	}
	@Override
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	@Override
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	// 以下是@消息相关
	/**
	 * 获取消息方向
	 * @return 0:我发送的  1:对方发送的
	 */
	public int getDirection(){
		return direction;
	}
	
	/**
	 * 获取@消息标记
	 * @return 0:没有@用户  1:@我的消息  2:@所有人
	 */
	public int getAtFlag() {
		return atFlag;
	}
	
	/**
	 * 获取@用户id
	 * @return 被@用户的id列表
	 */
	public List<String> getAtUserList() {
		return atUserList;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public void setAtFlag(int atFlag) {
		this.atFlag = atFlag;
	}
	/**
	 * A null list is accepted and reads back as null, so readers of getAtUserList must handle null
	 * as well as empty.
	 */
	public void setAtUserList(List<String> atUserList) {
		this.atUserList = atUserList;
	}
	public void setIsAtMsgAck(boolean isAtMsgAck) {
		this.isAtMsgAck = isAtMsgAck;
	}
	public void setAtMsgAckUUid(String atMsgAckUUid) {
		this.atMsgAckUUid = atMsgAckUUid;
	}
	public void setAtMsgSendId(String atMsgSendId) {
		this.atMsgSendId = atMsgSendId;
	}
	public boolean isAtMsgAck() {
		return isAtMsgAck;
	}
	public String getAtMsgAckUUid() {
		return atMsgAckUUid;
	}
	public String getAtMsgAckUid() {
		return atMsgSendId;
	}

}
