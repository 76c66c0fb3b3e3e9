/*
 * Fetches a contact's or group's message history from the cloud store page by page and reports it
 * as MessageModel lists. getRemoteMessageHistory sends the request with the stored page key, page
 * size and verification flag. Its callback saves the returned page key and newest message time,
 * converts the messages, and on error codes 4 and 5 asks the UI to open cloud sync or enter the
 * cloud password. The UI's answer returns through mUIToservice, which either enables sync through
 * CloudStateManageService or checks the password.
 */
package com.alibaba.wireless.wangwang.service.msg;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service.callback.IWXResponseRunnable;
import com.alibaba.wireless.wangwang.service.common.CommonInterfaceDef;
import com.alibaba.wireless.wangwang.service.common.TimeStampService;

import java.util.ArrayList;
import java.util.List;

public class CloudMsgService {

	private static final String TAG = "CloudMsgService";
	private static CloudMsgService instance;

	private CloudMsgService() {
	}

	public static CloudMsgService getInstance(){
		if(instance == null){
			instance = new CloudMsgService();
		}
		return instance;
	}

	/**
	 * Page key from the last sync response; it is sent with the next request so the server
	 * continues from that page, and it stays unchanged when a response carries an empty key.
	 */
	public String mNextKey         =  "";
	/**
	 * Number of messages requested per page.
	 */
	public int    mCount           = 20;
	public long mMsgLastestTime    = 0L;
	public long mMsgEarLiestTime   = 0L;
	public boolean mNeedVerify     = false;
	public boolean mRefresh        = false;
	/**
	 * Type codes sent to the UI with a verification request and handed back to ok, which switches
	 * on them.
	 */
	public static final int needPwd = 16;
	public static final int openCloud = 15;
	private String mContactId;
	
	protected IWXResponseRunnable  mCallback;

	private CommonInterfaceDef.IVerificationServiceToUIInterface mServiceToUI = new CommonInterfaceDef.IVerificationServiceToUIInterface() {

		@Override
		public void needVerificationCode(String message,int type,
										 CommonInterfaceDef.IVerificationUIToServiceInterface uiToService) {
		}

		@Override
		public int getType() {
			return 0;
		}
	};

	private CommonInterfaceDef.IVerificationUIToServiceInterface mUIToservice = new CommonInterfaceDef.IVerificationUIToServiceInterface() {

		@Override
		public void ok(String verificationCode,int type) {
			// Type 15 enables cloud sync and ignores the entered text; type 16 sends the entered
			// text as the cloud password.
			switch (type) {
			case openCloud:
				openCloudState();
				break;
			case needPwd:
				verifyCloudPassword(verificationCode);
			default:
				break;
			}

		}

		@Override
		public void cancel() {
		}
	};

	/**
	 * 校验云端的密码
	 */
	private IWxCallback mCloudPasswordCallback = new IWxCallback() {

		@Override
		public void onSuccess(Object... arg0) {
			Log.i(TAG, "校验密码成功");
		}

		@Override
		public void onProgress(int arg0) {

		}

		@Override
		public void onError(int retCode, String arg1) {
			// Code 4 means cloud sync must be opened and 5 means a wrong password; both reopen the
			// UI prompt with the type that ok acts on, while other codes are only logged.
			if (retCode == 4){
				mServiceToUI.needVerificationCode("需要打开漫游设置",openCloud,
					mUIToservice);
				Log.i(TAG, "需要打开漫游设置， 调用OpenCloudState方法");
			}else if(retCode == 5){
				mServiceToUI.needVerificationCode("密码错误，请重新输入",needPwd,
					mUIToservice);
				Log.i(TAG, "密码错误");
			}else{
				Log.i(TAG,"其他错误");
			}
		}
	};

	private void openCloudState() {
		IWXResponseRunnable<Boolean> callback = new IWXResponseRunnable<Boolean>() {

			@Override
			public void onSuccess(Boolean value) {

			}

			@Override
			public void onFail(int id, String msg) {

			}
		};
		CloudStateManageService service = CloudStateManageService
			.createInstance(WXAliContext.getInstance().getEgoAccount(),
				callback, true);
		service.setCloudState();
	}

	public void verifyCloudPassword(String password) {
		EgoAccount ctx = WXAliContext.getInstance().getEgoAccount();
		// Without a logged-in account no request is made and mCloudPasswordCallback is never
		// called.
		if (ctx != null) {
			new com.alibaba.mobileim.channel.cloud.message.VerifySyncPwdCallback(
				ctx, com.alibaba.mobileim.channel.IMChannel.getAppId(), mCloudPasswordCallback, password).request();
		}
	}

	public void getRemoteMessageHistory(final String contactId,final long mMsgEarLiestTime,long mMsgLastestTime,
		int conversationTypeValue, final IWXResponseRunnable<List<MessageModel>> callback){

		this.mContactId = contactId;

		IWxCallback mCloudSyncCallback = new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				// A success result must have exactly two items, the message list at index 0 and
				// the next page key at index 1; any other shape reports null.
				if (result == null || result.length != 2) {
					callback.onSuccess(null);
					return;
				}
                String nextKey = (String) result[1];
                if(!TextUtils.isEmpty(nextKey)){
                    mNextKey = nextKey;
                    //保存nextkey到文件
                    String key = getSyncMessageNextKey(contactId);
                    WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
                    preferences.setString(key, nextKey);
                    Log.e(TAG, "NextKey Return: " + nextKey);

                }
                @SuppressWarnings("unchecked")
				List<IMsg> cloudMsgs = (List<IMsg>) result[0];
				if (cloudMsgs == null || cloudMsgs.size() == 0) {
					callback.onSuccess(null);
					return;
				}
				List<MessageModel> messageList = new ArrayList<>();
				for (IMsg m : cloudMsgs) {
					// Each item is cast to MessageItem, so the list must hold only that type.
					MessageItem messageItem = (MessageItem)m;
					MessageModel messageModel = MessageModel.transMessageModel(messageItem);
					messageModel.setHasSend(2);
					messageList.add(messageModel);
				}
				callback.onSuccess(messageList);

                // Saves the time of the last message in the list for this contact; it runs after
                // callback.onSuccess, so an exception thrown there skips it.
                long latestTime = cloudMsgs.get(cloudMsgs.size()-1).getTime();
				TimeStampService.getInstance().saveCloudSyncTimeStamp(latestTime, contactId);
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int code, String info) {
				if (code == 4) {
					mServiceToUI.needVerificationCode("需要打开漫游设置",
						15, mUIToservice);
					Log.i(TAG, "需要打开漫游设置， 调用OpenCloudState方法");
				} else if (code == 5) {
					mServiceToUI.needVerificationCode("请输入漫游密码",
						16, mUIToservice);
					Log.i(TAG, "需要校验云端密码， 调用VerifyCloudPassword方法，传入对应的password");
				} else if (code == 6) {
					Log.i(TAG, "获取漫游的参数有误");
				} else {
					Log.i(TAG, "获取漫游的其他错误");
				}
				// Every error, including 4 and 5 that also prompt the UI, is passed on to the
				// caller.
				callback.onFail(code, info);
			}
		};

		// 1: 单聊, 3: 群聊
		if (1 == conversationTypeValue) {
			// The parameters named mMsgLastestTime and mMsgEarLiestTime shadow the fields, so this
			// sends the method arguments, with the latest time placed before the earliest.
			HttpChannel.getInstance().syncP2PMessages(
				WXAliContext.getInstance().getEgoAccount(), contactId,
				mMsgLastestTime, mMsgEarLiestTime, mCount, mNextKey,
				mNeedVerify, com.alibaba.mobileim.YWAPI.getYWSDKGlobalConfig().enableShopCloudMessage(), mCloudSyncCallback);
		} else if (3 == conversationTypeValue) {
			// Group chats need a numeric group ID; if contactId does not parse or parses to 0, no
			// request is sent and callback is never called.
			long tribeId = 0;
			try {
				tribeId = Long.parseLong(mContactId);
			} catch(Exception e){}
			if (tribeId != 0) {
				HttpChannel.getInstance().syncTribeMessages(
					WXAliContext.getInstance().getEgoAccount(), tribeId,
					mMsgLastestTime, mMsgEarLiestTime, mCount, mNextKey,
					mNeedVerify, mCloudSyncCallback);
			}
		}
	}

	/**
	 * 本地保存Nextkey所用的键
	 */
	public static String getSyncMessageNextKey(String account){
		return "message_sync_key_" + WXAliContext.getInstance().getUserId() + "-" + account;
	}

	private static long getEarlyTime(long latestTime) {
		// 获取漫游下载消息的最早时间
		long earlyTime = WXAliContext.getInstance().getEgoAccount()
			.getCloudOpenTime();// 漫游开始的时间
		// With no recorded cloud open time, the earliest time falls back to latestTime minus
		// 5,184,000 (86,400 × 60); e.g. 10,000,000 gives 4,816,000.
		if (0L == earlyTime) {
			long l = latestTime - 86400 * 60; // 60天之前
			earlyTime = l;
		}
		return earlyTime;
	}
}
