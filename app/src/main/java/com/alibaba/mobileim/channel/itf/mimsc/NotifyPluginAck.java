/*
 * Acknowledgement for a plugin notification, carrying plugin id, item id and user id. The user id
 * is stored after Base64Util.fetchEcodeLongUserId and read back through fetchDecodeLongUserId.
 * Packing and unpacking are native methods.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NotifyPluginAck implements ItfPacker
{
	private int pluginid_;
	private String itemid_;
	private String uid_;

	static {
		ReportUtil.addClassCallTime(-2086471145);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getPluginid() {
		return pluginid_;
	}
	public void setPluginid(int pluginid_) {
		this.pluginid_ = pluginid_;
	}
	public String getItemid() {
		return itemid_;
	}
	public void setItemid(String itemid_) {
		this.itemid_ = itemid_;
	}
	public String getUid() {
		return Base64Util.fetchDecodeLongUserId(uid_);
	}
	public void setUid(String uid) {
		// Stores the transformed form, so uid_ never holds the raw value passed in.
		uid_ = Base64Util.fetchEcodeLongUserId(uid);
	}
	public native byte[] packData();
	public native int unpackData(byte[] btArray);

}
