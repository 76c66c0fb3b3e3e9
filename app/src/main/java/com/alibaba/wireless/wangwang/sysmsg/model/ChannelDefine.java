package com.alibaba.wireless.wangwang.sysmsg.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Channel configuration looked up by the push listeners; notifyType and storeType are matched by
 * TypeUtil.isContainType.
 */
public class ChannelDefine implements Serializable{
	private static final long	serialVersionUID	= 1L;
	
	private String channelDefineId;
	private String channelDefineName;
	private String channelIconUrl;
	private String description;
	private String notifyType;
	private String storeType;
	/**
	 * Starts as an empty map, but setExtra can replace it with null, which getDisplayMode allows
	 * for.
	 */
	private Map<String, Object> extra = new HashMap<String, Object>();
	
	/**
	 * Defaults to "point" when extra is null or has no "display_mode" key. A present key with a
	 * null or non-String value returns null or throws ClassCastException.
	 */
	public String getDisplayMode() {
		String displayMode = "point";
		if (extra != null && extra.containsKey("display_mode")) {
			displayMode = (String) extra.get("display_mode");
		}
		return displayMode;
	}
	public String getChannelDefineId() {
		return channelDefineId;
	}
	public void setChannelDefineId(String channelDefineId) {
		this.channelDefineId = channelDefineId;
	}
	public String getChannelDefineName() {
		return channelDefineName;
	}
	public void setChannelDefineName(String channelDefineName) {
		this.channelDefineName = channelDefineName;
	}
	public String getChannelIconUrl() {
		return channelIconUrl;
	}
	public void setChannelIconUrl(String channelIconUrl) {
		this.channelIconUrl = channelIconUrl;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getNotifyType() {
		return notifyType;
	}
	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}
	public String getStoreType() {
		return storeType;
	}
	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
	public Map<String, Object> getExtra() {
		return extra;
	}
	public void setExtra(Map<String, Object> extra) {
		this.extra = extra;
	}
}
