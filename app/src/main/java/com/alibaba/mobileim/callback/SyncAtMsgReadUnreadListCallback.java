/*
 * Fetches who has and has not read one @ message, stores the lists and always hands the app the
 * lists as held in the database. onSuccess takes two lists of user ids and rewrites the AtUserList
 * rows for the message, along with its read and unread counts in the @ message table. onError
 * skips the write. Both then read the rows back with getReadUnreadListFromDB and post them to the
 * callback on the WxThreadHandler thread 100 ms later.
 */
package com.alibaba.mobileim.callback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncAtMsgReadUnreadListCallback implements IWxCallback {
	private IWxCallback callback;
	private Context context;
	private YWMessage message;
	private String mUserId;

	public SyncAtMsgReadUnreadListCallback(Context context,
			TribeConversation conversation, YWMessage msg, IWxCallback callback) {
		this.context = context;
		this.message = msg;
		this.callback = callback;
		// mUserId is taken once here and passed to every DataBaseUtils call below.
		mUserId = conversation.mWxAccount.getLid();

	}

	@Override
	public void onError(final int errCode, final String info) {
		if (callback != null) {
			final List<String> read = new ArrayList<String>();
			final List<String> unRead = new ArrayList<String>();
			//失败,读入数据库里的信息,返回给App;
			getReadUnreadListFromDB(read, unRead);   //获取已读未读列表，之后调用业务层回调函数

			WxThreadHandler.getInstance().getHandler()
					.postDelayed(new Runnable() {

						@Override
						public void run() {
							// The app receives the stored lists through onSuccess before onError,
							// with both calls in the same posted run.
							callback.onSuccess(read, unRead);
							callback.onError(errCode, info);
						}
					}, 100L);
		}

	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onSuccess(Object... result) {
		// Any other result shape skips the database write, yet the stored lists are still returned
		// below.
		if (null != result && 2 == result.length) {
			WxLog.d("SyncAtMsgReadUnreadListCallback@tribe", "获取已读未读列表成功："+(List<String>)result[0]);

			if (message instanceof Message) {
				List<String> read = (List<String>) result[0];
				List<String> unread = (List<String>) result[1];
				
				// There is one row per user id, with read ones first. For example, read [a, b] and
				// unread [c] give three rows: indexes 0 and 1 with readState 1 and index 2 with
				// readState 0.
				ContentValues[] values = new ContentValues[read.size()+unread.size()];
				int index = 0;
				Iterator<String> iterator = read.iterator();
				while (iterator.hasNext()) {
					String ret = iterator.next();
					// Ids accepted by isCnTaobaoUserId are stored after tbIdToHupanId conversion.
					if(AccountUtils.isCnTaobaoUserId(ret)){//若是CNT的userId返回来的，需要转换一下
						ret = AccountUtils.tbIdToHupanId(ret);
					}
					ContentValues contentValues = new ContentValues();
					contentValues.put("atMsgId", message.getMsgId());
					contentValues.put("uid", ret);
					contentValues.put("readState", 1);
					values[index++] = contentValues;   //准备批量数据
				}

				iterator = unread.iterator();
				while (iterator.hasNext()) {
					String ret = iterator.next();
					if(AccountUtils.isCnTaobaoUserId(ret)){//若是CNT的userId返回来的，需要转换一下
						ret = AccountUtils.tbIdToHupanId(ret);
					}
					ContentValues contentValues = new ContentValues();
					contentValues.put("atMsgId", message.getMsgId());
					contentValues.put("uid", ret);
					contentValues.put("readState", 0);
					values[index++] = contentValues;   //准备批量数据
				}

				DataBaseUtils.replaceValue(context, Constract.AtUserList.CONTENT_URI, mUserId, values);
				
				((Message) message).setReadCount(read.size());
				((Message) message).setUnreadCount(unread.size());
				// The counts are set on the message before getAtMsgContentValues is called, so the
				// replaced @ message row carries read 2 and unread 1 in the example above.
				ContentValues contentValues = ((Message) message)
						.getAtMsgContentValues();

				// 更新@消息表中对应消息的已读未读数量
				DataBaseUtils.replaceValue(context, Constract.AtMessageRelated.CONTENT_URI, mUserId, contentValues);
				
			}

		}

		// This read also runs when the result shape was ignored, so the app gets whatever the
		// database holds.
		final List<String> read = new ArrayList<String>();
		final List<String> unRead = new ArrayList<String>();
		//成功后,从数据库读,返回给App
		getReadUnreadListFromDB(read, unRead);

		if (callback != null) {
			WxThreadHandler.getInstance().getHandler()
					.postDelayed(new Runnable() {

						@Override
						public void run() {
							callback.onSuccess(read, unRead);
						}
					}, 100L);
		}

	}

	/**
	 * 从数据库读取已读未读列表
	 * @param read 读取名单列表
	 * @param unRead 未读名单列表
	 */
	private void getReadUnreadListFromDB(List<String> read, List<String> unRead) {
		// Null lists make this a no-op.
		if (null == read || null == unRead) {
			return;
		}
		// Rows are filtered by this message's msgId. A readState of 1 adds the uid to read, and
		// any other value adds it to unRead.
		Cursor cursor = DataBaseUtils.doContentResolverQueryWrapper(context,Constract.AtUserList.CONTENT_URI,mUserId,new String[]{"uid","readState"},
				"atMsgId=?", new String[] { String.valueOf(message.getMsgId()) }, null);
		
        // A null cursor leaves both lists empty.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                	String uid = cursor.getString(cursor.getColumnIndex("uid"));
                	int readState = cursor.getInt(cursor.getColumnIndex("readState"));
                    if( readState == 1 ){
                        read.add(uid);
                    }else{
                        unRead.add(uid);
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        
	}

}
