/*
 * Sends the cloud service the read state for a list of one-to-one messages exchanged with one
 * peer, and reports whether the server accepted them. internalRequest encodes each message as an
 * ID plus time entry and sends it on the command from getCommonCmd; onSuccess checks the reply
 * before passing it to the caller's callback. useNew picks between one JSON object per message
 * with command 16386 and one two-element array per message with command 16385; it starts true and
 * nothing here changes it.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudSyncMsgReadFlagRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点对点已读消息漫游服务请求接口
 */

public class SyncP2PMessageReadFlagCallback extends CloudRequestCallback {
	private List<IMsg> msgs;
	private String msgReceiverId;// 会话对方id
	private final static String TAG = "SyncP2PMessageReadFlagCallback";
	private boolean useNew = true;

	static {
		ReportUtil.addClassCallTime(-1745153935);
	}

	public SyncP2PMessageReadFlagCallback(EgoAccount account, List<IMsg> msgs, int appId, String msgReceiverId, IWxCallback callback) {
		super(account, appId, callback);
		this.msgs = msgs;
		this.msgReceiverId = msgReceiverId;
	}

	@Override
	protected void internalRequest() {
		CloudSyncMsgReadFlagRequest request = new CloudSyncMsgReadFlagRequest();
		request.addActor(getActor());
		// An empty peer ID is only logged; the request is still sent, without a receiver.
		if (!TextUtils.isEmpty(msgReceiverId)) {
			request.addMsgReceiverid(AccountUtils.hupanIdToTbId(msgReceiverId));
		} else {
			WxLog.e(TAG, "msgReceiverId is empty");
		}
		if (msgs != null) {
			JSONArray jsArray = new JSONArray();
			for (IMsg msg : msgs) {
				if (useNew) {
					try {
						JSONObject jsObject = new JSONObject();
						// The real message ID is preferred and the local msgId is the fallback
						// when it is 0, so realMsgId 0 with msgId 55 gives uuid "55".
						if (msg.getRealMsgId() != 0)
							jsObject.put("uuid", msg.getRealMsgId() + "");
						else
							jsObject.put("uuid", msg.getMsgId() + "");
						// A nonzero millisecond time is sent under "millisecond", otherwise the
						// plain time under "time"; an entry never carries both.
						if (msg.getMillisecondTime() != 0) {
							jsObject.put("millisecond", msg.getMillisecondTime());
						} else
							jsObject.put("time", msg.getTime());
						// A JSONException while building one entry drops only that message from
						// the array.
						jsArray.put(jsObject);
					} catch (JSONException e) {
					}
				} else {
					// Older form: each message becomes a pair [id string, time].
					JSONArray subArray = new JSONArray();
					if (msg.getRealMsgId() != 0)
						subArray.put(msg.getRealMsgId() + "");
					else
						subArray.put(msg.getMsgId() + "");
					subArray.put(msg.getTime());
					jsArray.put(subArray);
				}
			}
			request.addMsgs(jsArray);
		} else {
			// A null list is only logged and the request goes out without messages.
			WxLog.e(TAG, "msgs is empty");
		}
		requestTcpChannel(request.getRequestParamForTcpChannel());
	}

	@Override
	protected int getCommonCmd() {
		if (useNew) {
			return 16386;
		} else
			return 16385;
	}

	@Override
	public void onSuccess(Object... result) {
		if (result != null && result.length == 1) {
			try {
				WxLog.d(TAG, "SyncP2PMessageReadFlagCallback result is " + result[0].toString());
				JSONObject json = new JSONObject(result[0].toString());
				JSONObject temp = json.getJSONObject("result");
				JSONArray msgs = temp.getJSONArray("msgs");
				// Success needs code 0 and at least one message echoed back in result.msgs; code 0
				// with an empty array is still reported as an error with code 0.
				if (json.getInt("code") == 0 && msgs.length() > 0) {
					mCallback.onSuccess(result);
				} else {
					// The error reason is the text of the whole result object.
					super.onError(json.getInt("code"), json.getString("result"));
				}
			} catch (JSONException e) {
				// A reply missing code, result or msgs lands here, and the caller gets error 1
				// directly.
				e.printStackTrace();
				mCallback.onError(1, "json error");
			}
		}
	}
}
