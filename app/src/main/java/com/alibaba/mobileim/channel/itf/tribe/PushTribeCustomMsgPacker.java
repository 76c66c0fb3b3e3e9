/*
 * Wraps a pushed custom tribe message in one MessageItem with sub type 17. The msgContent value is
 * kept as its raw string and not parsed. The list is cleared on every call.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeCustomMsgPacker implements JsonPacker {
	private List<MessageItem> msgItems = new ArrayList<MessageItem>();

	static {
		ReportUtil.addClassCallTime(1425463851);
		ReportUtil.addClassCallTime(1248776662);
	}

	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String data) {
		msgItems.clear();
		JSONObject jo;
		try {
			jo = new JSONObject(data);
			String fromId = Base64Util.fetchDecodeLongUserId(jo.getString("fromId"));
			int msgTime = jo.getInt("msgSendTime");
			long msgSendTms = jo.getLong("msgSendTms");
			long uuid = jo.getLong("uuid");
			// A zero uuid is swapped for a locally generated id.
			if(uuid == 0)
				uuid = WXUtil.getUUID();
			int tribeType = jo.optInt("tribeType");
			// Content is stored verbatim, and interpreting it is left to whoever reads the item.
			String msgContent = jo.getString("msgContent");
			MessageItem msg = new MessageItem();
			msg.setAuthorId(fromId);
			msg.setTime(msgTime);
			msg.setMsgSendTimeMillis(msgSendTms);
			msg.setMsgId(uuid);
			msg.setContent(msgContent);
			msg.setSubType(17);
			msg.setTribeType(tribeType);
			msgItems.add(msg);
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		// Always returns 0. A failed parse leaves the list empty, because the item is added only
		// after every read succeeds.
		return 0;
	}

	public List<MessageItem> getMsgItems() {
		return msgItems;
	}
}
