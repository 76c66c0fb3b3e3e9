/*
 * Removes one friend by wrapping the id in a single-element list for
 * RemoveFriendService.deleteContact and relaying the result to a WXHandlerListener; only failure
 * also shows a toast.
 */
package com.alibaba.wireless.wangwang.service.contact.helper;

import com.alibaba.wireless.wangwang.listener.WXHandlerListener;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service.contact.RemoveFriendService;
import com.alibaba.wireless.wangwang.util.WWToast;

import java.util.ArrayList;
import java.util.HashMap;

public class RemoveFriendHelper {
	/**
	 * Replaced on each removeFriend, so a reply to an earlier call reaches the listener of the
	 * latest one.
	 */
	private WXHandlerListener listener;
	
	public void removeFriend(String userId,WXHandlerListener removeFriendListener){
		this.listener = removeFriendListener;
		ArrayList<String> userIdList = new ArrayList<String>();
		userIdList.add(userId);
		UIWXResponseRunnable<HashMap<String, Object>> removeFriendCallback = new UIWXResponseRunnable<HashMap<String,Object>>() {

			@Override
			public void onFail(int errorCode, String reason) {
				WWToast.showString("移除好友失败,请您稍候再试！");
				if(listener != null){
					listener.fail();
				}
			}

			@Override
			public void onSuccess(HashMap<String, Object> map) {
				if(listener != null){
					listener.success();
				}
			}
		};
		RemoveFriendService.deleteContact(userIdList, removeFriendCallback);
	}
}
