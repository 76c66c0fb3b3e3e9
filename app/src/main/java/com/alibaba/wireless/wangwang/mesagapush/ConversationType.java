package com.alibaba.wireless.wangwang.mesagapush;

/**
 * 会话类型实体类
 */
public class ConversationType {

	/**
     * 一般P2P会话
     */
	public static final int P2P = 1;
	/**
     * 系统会话
     */
	public static final int SYSTRIBE = 2;
	/**
     * 部落会话
     */
	public static final int TRIBE = 3;
	/**
     * 好友关系通知会话
     */
	public static final int FRIENDREQ = 4;
	/**
     * 上下线通知会话
     */
	public static final int ONLINESTATUS = 5;
	/**
     * 系统通知类型
     */
	public static final int SYSTEM = 6;
	
}
