package com.alibaba.mobileim.tribe.callback;

import android.content.ContentValues;
import android.content.Context;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncAtMsgRURCountCallback implements IWxCallback {
	private final static String TAG = "SyncAtMsgRURCountCallback";
	private IWxCallback callback;
	private List<YWMessage> messageList;
	private Conversation conversation;
	private Context context;

	static {
		ReportUtil.addClassCallTime(-1800980617);
		ReportUtil.addClassCallTime(851513030);
	}

	public SyncAtMsgRURCountCallback(Context context,
			Conversation conversation,
			List<YWMessage> messageList, IWxCallback callback) {
		this.context = context;
		this.conversation = conversation;
		this.callback = callback;
		this.messageList = messageList;
	}

	@Override
	public void onSuccess(Object... result) {
		if (messageList != null) {
			try {
				JSONArray msgArr = null;
				JSONObject resultObj = new JSONObject(result[0].toString());
				WxLog.d(TAG, "result[0].toString():" + result[0].toString());
				if (resultObj.has("result")) {
					JSONObject obj = resultObj.getJSONObject("result");
					if (obj.has("msgs")) {
						msgArr = obj.getJSONArray("msgs");
						for (int i = 0; i < msgArr.length(); i++) {
							JSONObject atMsgObj = msgArr
									.getJSONObject(i);
							for (YWMessage message : messageList) {
                                if (message instanceof Message) {
                                    Message imessage = (Message) message;
                                    // direction 1: the read flag of this @ message
                                    if (imessage.getDirection() == 1
                                            && imessage.getMsgId() == atMsgObj.getLong("uuid")) {
                                        if (atMsgObj.getInt("read") == 1) {
                                            imessage.setAtMsgHasRead(true);
                                        } else {
                                            imessage.setAtMsgHasRead(false);
                                        }
                                    }

                                    // direction 0: read and unread counts of this @ message
                                    if (imessage.getDirection() == 0
                                            && imessage.getMsgId() == atMsgObj.getLong("uuid")) {
                                        imessage.setReadCount(atMsgObj.getInt("read"));
                                        imessage.setUnreadCount(atMsgObj.getInt("unread"));
                                    }
                                }
							}
						}
					}
				}
				if (msgArr != null && msgArr.length() > 0) {
					updateAtMsgReadState(conversation.mWxAccount.getLid(), messageList);
				}
				if (callback != null) {
					callback.onSuccess();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onError(int arg0, String arg1) {
		if (callback != null) {
			callback.onError(arg0, arg1);
		}
	}

	@Override
	public void onProgress(int arg0) {

	}


	private void updateAtMsgReadState(String userId, final List<YWMessage> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		ContentValues values = null;
		String where = "msgId=?";
		for (YWMessage message : list) {
			String[] selectionArgs = new String[]{String.valueOf(message.getMsgId())};
			values = new ContentValues();
			values.put("readState", message.isAtMsgHasRead() ? 1 : 0);
			if (message instanceof Message) {
				values.put("readCount", message.getReadCount());
				values.put("unReadCount", message.getUnreadCount());
			}
			DataBaseUtils.updateValue(context, Constract.AtMessageRelated.CONTENT_URI, userId, where, selectionArgs, values);
		}
	}
}
