/*
 * Plain mutable carrier for updating a custom conversation. It holds the identity, latest time,
 * preview content, unread count, pin time, subtype and three extra-data strings. No setter
 * validates its input, and unset fields keep Java defaults: null strings and zero numbers.
 */
package com.alibaba.mobileim.conversation;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWCustomConversationUpdateModel {

	private String identity;
	private long lastestTime;
	private String content;
	/**
	 * Not range-checked, so a negative count is stored as given.
	 */
	private int unreadCount;
	private String extraData;
	/**
	 * Stays 0 until setTop is called, which per setTop means the conversation is not pinned.
	 */
	private long topTime;
	private int subType;
	private String extraData1;
	private String extraData2;

	static {
		ReportUtil.addClassCallTime(-1969253302);
	}

	public long getLastestTime() {
		return lastestTime;
	}

	public void setLastestTime(long lastestTime) {
		this.lastestTime = lastestTime;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	
	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}
	 /** 获取会话置顶时间
	   *@return  
	   */
	public long getTopTime() {
		return topTime;
	}

	 /** 设置会话置顶
	 @param topTime 置顶时间，不需要置顶设置为0
	   */
	public void setTop(long topTime) {
		// The setter is named setTop, not setTopTime, so name-based get/set pairing will not match
		// it to getTopTime.
		this.topTime = topTime;
	}

    /** 设置会话标识符是否和tribe相关
     * 兼容性字段
     */
    public void setSubType(int subType) {
        // Stored as given; no subtype values are checked here.
        this.subType = subType;
    }

    /** 获取会话标识符是否和tribe相关
     *@return
     *兼容性字段
     *@see  #setSubType
     */
    public int getSubType() {
        return subType;
    }

    /** 设置会话单参数
     * 注意:数据库内容
     */
    public void setExtraData1(String extraData1) {
        this.extraData1 = extraData1;
    }

    /**获取会话单参数
     * @return 注意:数据库内容
     */
    public String getExtraData1() {
        return extraData1;
    }

    /**  设置会话双参数
     *  注意:数据库内容
     */
    public void setExtraData2(String extraData2) {
        this.extraData2 = extraData2;
    }

    /** 获取会话双参数
     *@return  注意:数据库内容
     */
    public String getExtraData2() {
        return extraData2;
    }
}
