/*
 * Applies a server reply about @ messages first to a given client list and then to the database.
 * onSuccess parses result[0] as JSON and matches each entry under result.msgs to client messages
 * by uuid against msgId. It updates their read flag or counts, writes the list back through
 * updateAtMsgReadState and then tells the callback. Errors pass straight through to the callback.
 */
package com.alibaba.mobileim.callback;

import android.content.ContentValues;
import android.content.Context;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncAtMsgRURCountCallback implements IWxCallback {

	private TribeConversation conversation;
	private Context context;
	private IWxCallback callback;
	private List<YWMessage> messageList;
	private static final String TAG = SyncAtMsgRURCountCallback.class
			.getSimpleName();

	public SyncAtMsgRURCountCallback(Context context,
			TribeConversation conversation, List<YWMessage> list,
			IWxCallback callback) {
		this.context = context;
		this.conversation = conversation;
		this.callback = callback;
		this.messageList = list;
	}

	@Override
	public void onSuccess(Object... result) {
		// With no message list, nothing is parsed and the callback is not called.
		if (messageList != null) {
			try {
				JSONObject jsonObject = new JSONObject(result[0].toString());
				JSONArray jsonArray = null;
				WxLog.d(TAG, "result[0].toString():" + result[0].toString());
				if (jsonObject.has("result")) {
					JSONObject jsonObject2 = jsonObject
							.getJSONObject("result");// json化的服务端@消息列表
					if (jsonObject2.has("msgs")) {
						//取到返回结果中的@消息列表
						jsonArray = jsonObject2.getJSONArray("msgs");
						// 服务端@消息遍历循环
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject itemJson = jsonArray
									.getJSONObject(i);
							// 客户端@消息遍历循环
							Iterator<YWMessage> iterator = messageList
									.iterator();
							// Every server entry scans the whole client list, so n entries and m
							// messages cost n×m comparisons.
							while (iterator.hasNext()) {
								YWMessage msg1 = iterator.next();
								// Only Message instances carry direction and counts; other
								// messages are left unchanged.
								if (msg1 instanceof Message) {
									Message msg = (Message) msg1;
									// 更新收到的@消息的已读状态
									if (msg.getDirection() == 1
											&& msg.getMsgId() == itemJson
													.getLong("uuid")) {
										// Received messages (direction 1) only get a flag: "read"
										// equal to 1 means read, and any other value means unread.
										if (itemJson.getInt("read") == 1) {// @消息已读
											msg.setAtMsgHasRead(true);
										} else {// @消息未读
											msg.setAtMsgHasRead(false);
										}

									}
									// 更新发出的@消息的已读未读数量
									if (msg.getDirection() == 0
											&& msg.getMsgId() == itemJson
													.getLong("uuid")) {
										// For a sent message (direction 0), "read" and "unread"
										// are counts. For example, {uuid:42, read:3, unread:5}
										// gives msgId 42 a readCount of 3 and an unreadCount of 5.
										msg.setReadCount(itemJson
												.getInt("read"));
										msg.setUnreadCount(itemJson
												.getInt("unread"));
									}
								}

							}
						}

					}
				}
				//回写数据库
				if(jsonArray!=null && jsonArray.length()>0 ){
				// The write-back runs only when the server returned at least one entry, and it
				// writes every message in the list, matched or not.
				String userId = conversation.mWxAccount.getLid();
				updateAtMsgReadState(userId, messageList);
				}
				//成功回执
				if (callback != null) {
					callback.onSuccess();
				}

			} catch (JSONException e) {
				// A malformed reply is only printed, so the callback hears neither success nor
				// error.
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onError(int code, String info) {
		//失败回执
		if (callback != null) {
			callback.onError(code, info);
		}

	}

	@Override
	public void onProgress(int progress) {

	}

	// 更新已读状态
	private void updateAtMsgReadState(String userId, List<YWMessage> list) {
		if (list == null || list.size() == 0)
			return;
		ContentValues values;
		Iterator<YWMessage> iterator = list.iterator();
		while (iterator.hasNext()) {
			YWMessage msg = iterator.next();
			// Each message gets its own update of its AtMessageRelated row, keyed by msgId.
			// readCount and unReadCount are written only for Message instances.
			String where = "msgId=?";
			String[] whereArgs = new String[] { String.valueOf(msg.getMsgId()) };
			values = new ContentValues();
			values.put("readState",
					msg.isAtMsgHasRead() ? 1 : 0);
			 if (msg instanceof Message) {
				 values.put("readCount",((Message) msg).getReadCount());
				 values.put("unReadCount", ((Message) msg).getUnreadCount());
			 }
			DataBaseUtils.updateValue(context, Constract.AtMessageRelated.CONTENT_URI,userId,where,whereArgs,values);
		}

	}
}
