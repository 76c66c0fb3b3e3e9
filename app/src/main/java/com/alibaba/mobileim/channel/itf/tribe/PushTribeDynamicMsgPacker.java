/*
 * Wraps an existing MessageItem in a DynamicMsg, sets its content to the payload and lets
 * DynamicMsgPacker parse it. The two-argument unpackData always returns 0. Callers detect failure
 * by getMsgItem returning null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsg;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsgPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PushTribeDynamicMsgPacker implements JsonPacker {
	private DynamicMsg msgItem;

	static {
		ReportUtil.addClassCallTime(-1860043437);
		ReportUtil.addClassCallTime(1248776662);
	}

	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String data) {
		// A no-op; the two-argument overload does the work.
		return 0;
	}

	public int unpackData(MessageItem msgItem, String data) {
		WxLog.i("PushTribeDynamicMsgPacker", "data= " + data);
		this.msgItem = new DynamicMsg(msgItem);
		this.msgItem.setContent(data);
		this.msgItem.setContent(data);
		DynamicMsgPacker packer = new DynamicMsgPacker(this.msgItem);
		// On success the blob is cleared. Any nonzero result discards the DynamicMsg, so
		// getMsgItem then returns null.
		int res = packer.unpackData(data);
		if (res == 0)
			this.msgItem.setBlob(null);
		else {
			this.msgItem = null;
		}
		return 0;
	}

	public DynamicMsg getMsgItem() {
		return this.msgItem;
	}
}
