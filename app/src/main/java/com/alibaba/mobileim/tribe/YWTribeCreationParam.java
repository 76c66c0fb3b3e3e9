/*
 * Gathers the inputs for creating a tribe: name, members, type (CHATTING_GROUP unless set) and a
 * string property map. Notice, check mode, icon, QN_OUTER_ID and the recent-messages flag live as
 * map entries under the keys WxTribe reads.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建群的参数
 */

public class YWTribeCreationParam {
	private String tribeName;//群名称
	/**
	 * Starts empty; setUsers swaps in the caller's list itself.
	 */
	private List<String> users = new ArrayList<String>();//群成员列表
	YWTribeType tribeType = YWTribeType.CHATTING_GROUP;
	private String headImageUrl;//群头像的url

	private Map<String, String> mTribeProperties = new HashMap<String, String>();

	static {
		ReportUtil.addClassCallTime(2006123015);
	}

	public String getQnOuterId() {
		return mTribeProperties.get("QN_OUTER_ID");
	}
	
	/**
	 * 设置千牛外部群id
	 */
	public void setQnOuterId(String qnOuterId) {
		mTribeProperties.put("QN_OUTER_ID", qnOuterId);
	}
	
	/**
	 * Stored as "1" or "0"; the getter treats anything but "1", including a missing entry, as
	 * false.
	 */
	public void setCloudRecentMsgsFlag(boolean allow) {
		if (allow) {
			mTribeProperties.put("__tribe_allow_before_join_chat_record_", "1");
		} else {
			mTribeProperties.put("__tribe_allow_before_join_chat_record_", "0");
		}
	}
	
	public boolean getCloudRecentMsgsFlag() {
		return "1".equals(mTribeProperties.get("__tribe_allow_before_join_chat_record_"));
	}
	
	public List<String> getUsers() {
		return users;
	}
	public void setUsers(List<String> users) {
		this.users = users;
	}
	public String getTribeName() {
		return tribeName;
	}
	public void setTribeName(String tribeName) {
		this.tribeName = tribeName;
	}

	public String getNotice() {
		return mTribeProperties.get("bulletin");
	}
	public void setNotice(String notice) {
		mTribeProperties.put("bulletin", notice);
	}

	public YWTribeType getTribeType() {
		return tribeType;
	}
	public void setTribeType(YWTribeType tribeType) {
		this.tribeType = tribeType;
	}
	public int getCheckmode() {
		// Throws NumberFormatException if setCheckmode was never called, since the lookup then
		// yields null.
		return Integer.parseInt(mTribeProperties.get("checkmode"));
	}
	public void setCheckmode(int checkmode) {
		mTribeProperties.put("checkmode", String.valueOf(checkmode));
	}
	public void setHeadImageUrl(String headImgUrl) {
		this.headImageUrl = headImgUrl;
		// The URL is also placed in the property map under icon so it travels with the other
		// properties.
		mTribeProperties.put("icon", headImgUrl);
	}
	
	public Map<String, String>  getTribeProperties() {
		return mTribeProperties;
	}
	
}
