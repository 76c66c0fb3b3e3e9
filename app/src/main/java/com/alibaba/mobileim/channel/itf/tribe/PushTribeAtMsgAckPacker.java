/*
 * Turns a pushed at-message acknowledgement into at most one MessageItem marked as an ack. Each
 * unpackData call clears the list first, so getMsgItems reflects only the latest push. Every path
 * returns 0, so callers judge the outcome by whether the list is empty.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeAtMsgAckPacker implements JsonPacker {
	private List<MessageItem> msgItems = new ArrayList<MessageItem>();

	static {
		ReportUtil.addClassCallTime(212022764);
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
			// fromId is decoded and then converted with AccountUtils. This converted form is what
			// gets compared with the ack uid further down.
			String fromId = AccountUtils.tbIdToHupanId(Base64Util.fetchDecodeLongUserId(jo.getString("fromId")));
			int msgTime = jo.getInt("msgSendTime");
			long uuid = jo.getLong("uuid");
			// A zero uuid is replaced by a locally generated id so the item still has a message
			// id.
			if(uuid == 0)
				uuid = WXUtil.getUUID();
			JSONObject jsMsg = jo.getJSONObject("msgContent");
			MessageItem msg = new MessageItem();
			// The author id runs the already-converted fromId through the decoder a second time.
			msg.setAuthorId(Base64Util.fetchDecodeLongUserId(fromId));
			msg.setTime(msgTime);
			msg.setMsgId(uuid);
			// The item is built and added only when msgContent carries both sendId and uuid.
			// Otherwise the list stays empty.
			if(jsMsg.has("sendId") && jsMsg.has("uuid")) {
				msg.setAckMsgSendId(AccountUtils.tbIdToHupanId(Base64Util.fetchDecodeLongUserId(jsMsg.getString("sendId"))));
				msg.setAckMsgUUid(jsMsg.getString("uuid"));
				msg.setIsAtMsgAck(true);
				// When the sender equals getAtMsgAckUid, the ack is dropped and the list stays
				// empty.
				if(TextUtils.equals(fromId, msg.getAtMsgAckUid())) {
					return 0;
				}
				msgItems.add(msg);
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			return 0;
		}
		return 0;
	}

	public List<MessageItem> getMsgItems() {
		return msgItems;
	}

}
