/*
 * Adds a contact for a screen and reports the outcome through toasts, navigation and a
 * WXHandlerCallBack. addContact sends the request via AddContactService, then maps the returned
 * status string to success, to opening the add-friend screen with the reply map, or to a failure
 * message. Success, whether from a reply or from a friend-accept push reaching the ContactService
 * callback, goes through addFriendSucess, which updates the message store and contacts in the
 * background and notifies the listener. The constructor registers that callback and
 * removeWXHandlerCallBack removes it.
 */
package com.alibaba.wireless.wangwang.service.contact.helper;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.dao.DAOUtil;
import com.alibaba.wireless.wangwang.dao.MessageDao;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service.contact.ContactService;
import com.alibaba.wireless.wangwang.ui2.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;

import java.util.ArrayList;
import java.util.HashMap;

public class AddFriendHelper {
	/**
	 * Id and listener of the latest addContact call, read by the reply's failure branches and by
	 * pushed accepts.
	 */
	private String fUserId;
	private Context mContext;
	
	private WXHandlerCallBack mWXAddFriendListener;
	
	public AddFriendHelper(Context context){
		this.mContext = context;
		// The mCallback field initializer runs before this constructor body, so the callback
		// registered here is never null.
		ContactService.getInstance().addNewFriendAddAcceptCallBack(mCallback);
	}
	
	private ContactService.NewFriendAddAcceptCallBack mCallback = new ContactService.NewFriendAddAcceptCallBack() {
		@Override
		public void onDataChange(boolean push, ArrayList<MessageModel> messages) {
			// Each pushed message's conversation id is used as the friend's user id and confirmed
			// with whichever listener the latest addContact set.
			if(messages == null || messages.size() == 0){
				return;
			}
			for(int i=0;i<messages.size();i++){
				addFriendSucess(messages.get(i).getConversationId());
			}
			
		};
	};
	
	public void addContact(final String friendUserId, WXType.WXAddContactType type,WXHandlerCallBack addFriendListener){
		// Sends an empty confirm string.
		addContact(friendUserId, "", type, addFriendListener);
	}

	public void addContact(final String friendUserId, String confirm, WXType.WXAddContactType type,WXHandlerCallBack addFriendListener){
		mWXAddFriendListener = addFriendListener;
		final WXHandlerCallBack listener = addFriendListener;
		// Stored in fields, so a second addContact before the first reply returns makes that
		// earlier reply's failure paths report the newer id and listener.
		fUserId = friendUserId;
		String nickname = "";
		String md5Phone = "";
		UIWXResponseRunnable<HashMap<String, String>> mAddContactResponse = new UIWXResponseRunnable<HashMap<String,String>>() {
			@Override
			public void onSuccess(final HashMap<String, String> result) {
				Handler_.getInstance().post(new Runnable() {

					@Override
					public void run() {
						if(result != null){
								final String statusCode = result.get(AddContactService.key_status);
								// Compares the status text: for example "0" or "1" count as
								// success, while "5", "35" and "34" also open the add-friend
								// screen, passing the whole map including question and answer.
								if (statusCode.equals(String.valueOf(0)) ){
									addFriendSucess(friendUserId, listener);
								}else if(statusCode.equals(String.valueOf(5))){
									Toast.makeText(mContext,"需要输入验证信息", Toast.LENGTH_SHORT).show();
									WWNavUtil.startActivityToAddFriend(mContext, fUserId, result);
									if(mWXAddFriendListener != null){
										// The listener's fail is posted after the toast and
										// navigation, one Handler_ post later than them.
										Handler_.getInstance().post(new Runnable() {
											
											@Override
											public void run() {
												mWXAddFriendListener.fail(fUserId,statusCode, "需要输入验证信息");
											}
										});
									}
								}else if(statusCode.equals(String.valueOf(35))){
									Toast.makeText(mContext,"需要输入验证码", Toast.LENGTH_SHORT).show();
									WWNavUtil.startActivityToAddFriend(mContext, fUserId, result);
									if(mWXAddFriendListener != null){
										Handler_.getInstance().post(new Runnable() {
											
											@Override
											public void run() {
												mWXAddFriendListener.fail(fUserId,statusCode, "需要输入验证码");
											}
										});
									}
								}else if(statusCode.equals(String.valueOf(34))){
									Toast.makeText(mContext,"需要回答问题", Toast.LENGTH_SHORT).show();
									WWNavUtil.startActivityToAddFriend(mContext, fUserId, result);
									if(mWXAddFriendListener != null){
										Handler_.getInstance().post(new Runnable() {
											
											@Override
											public void run() {
												mWXAddFriendListener.fail(fUserId,statusCode, "需要回答问题");
											}
										});
									}
								}else if(statusCode.equals(String.valueOf(253))){
									// For this code and the two limit codes below, the user gets
									// only a toast and the listener a failure, with no navigation.
									Toast.makeText(mContext,"不可以添加黑名单为好友！", Toast.LENGTH_SHORT).show();
									if(mWXAddFriendListener != null){
										Handler_.getInstance().post(new Runnable() {
											
											@Override
											public void run() {
												mWXAddFriendListener.fail(fUserId,statusCode, "不可以添加黑名单为好友！");
											}
										});
									}
								}else if(statusCode.equals(String.valueOf(4))){
									Toast.makeText(mContext,"您今天添加好友数已达上限！！！", Toast.LENGTH_SHORT).show();
									if(mWXAddFriendListener != null){
										Handler_.getInstance().post(new Runnable() {
											
											@Override
											public void run() {
												mWXAddFriendListener.fail(fUserId,statusCode, "您今天添加好友数已达上限！！！");
											}
										});
									}
								}else if(statusCode.equals(String.valueOf(3))){
									Toast.makeText(mContext,"您添加好友总数已达上限！！！", Toast.LENGTH_SHORT).show();
									if(mWXAddFriendListener != null){
										Handler_.getInstance().post(new Runnable() {
											
											@Override
											public void run() {
												mWXAddFriendListener.fail(fUserId,statusCode, "您添加好友总数已达上限！！！");
											}
										});
									}
								}else if(statusCode.equals(String.valueOf(1))){
									addFriendSucess(friendUserId, listener);
								}else{
									// Any other status, such as "2", gets the generic failure text
									// with its code passed on.
									Toast.makeText(mContext,"添加好友失败,请您稍候再试！！！", Toast.LENGTH_SHORT).show();
									if(mWXAddFriendListener != null){
										Handler_.getInstance().post(new Runnable() {
											
											@Override
											public void run() {
												mWXAddFriendListener.fail(fUserId,statusCode, "添加好友失败,请您稍候再试！！！");
											}
										});
									}
								}
						}
					}
						
				});
			}
			
			@Override
			public void onFail(int errorCode, final String reason) {
				// Transport errors report this call's own id rather than fUserId, with the numeric
				// error code turned into text.
				Handler_.getInstance().post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mContext,"添加好友失败,请您稍候再试！", Toast.LENGTH_SHORT).show();
						if(mWXAddFriendListener != null){
							Handler_.getInstance().post(new Runnable() {
								
								@Override
								public void run() {
									mWXAddFriendListener.fail(friendUserId,""+errorCode, reason);
								}
							});
						}
					}
				});
			}
		};
		AddContactService.addContact(WXAliContext.getInstance().getEgoAccount(), friendUserId, nickname, md5Phone, type, confirm, mAddContactResponse);
	}
	
	/**
	 * Undoes the constructor's registration of mCallback; until then pushed accepts keep calling
	 * addFriendSucess.
	 */
	public void removeWXHandlerCallBack(){
		ContactService.getInstance().removeNewFriendAddAcceptCallBack(mCallback);
	}
	
	/**
	 * Used by pushed accepts, which carry no listener of their own, so it takes the field's
	 * current one.
	 */
	private void addFriendSucess(final String friendUserId){
		addFriendSucess(friendUserId, mWXAddFriendListener);
	}

	private void addFriendSucess(final String friendUserId, final WXHandlerCallBack listener){
		// Does nothing, not even a toast, when the id is already a friend.
		if(!ContactService.getInstance().isFriend(friendUserId)){
			Toast.makeText(mContext,"添加成功", Toast.LENGTH_SHORT).show();
			//在消息库中更新数据
			AliThreadPool.runNow(new Runnable() {
				
				@Override
				public void run() {
					MessageDao messageDao = DAOUtil.getMessageDAO(WXAliContext.getInstance().getUserId());
					messageDao.updateCanAddMessageByConversationId(friendUserId);
					ContactService.getInstance().addStrangerToContact(friendUserId);
				}
			});
			// The broadcast and success callback only run when a listener is set.
			if(listener != null){
				Handler_.getInstance().post(new Runnable() {
					
					@Override
					public void run() {
						WWBroadcasts.sendAddFriendMsgBroadcast(friendUserId);
						listener.success(friendUserId);
					}
				});
			}
		}
	}
}
