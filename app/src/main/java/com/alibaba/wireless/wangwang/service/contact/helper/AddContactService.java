/*
 * Sends an add-contact request over SocketChannel and turns the reply into a string map for a UI
 * callback. addContact starts an AppMonitor timer, wraps the caller's runnable in an
 * AddContactCallback and hands it to the channel. The callback stops the timer, copies return
 * code, question and answer into a HashMap under the key constants, and posts delivery through
 * Handler_; errors are posted to the runnable's onFail.
 */
package com.alibaba.wireless.wangwang.service.contact.helper;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcontactNew;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;

import java.util.HashMap;

class AddContactService{
	
	/**
	 * Map keys read by AddFriendHelper; key_VerificationCode is never filled in this class.
	 */
	public final static String key_status = "status";
	public final static String key_question = "question";
	public final static String key_answer = "answer";
	public final static String key_VerificationCode = "VerificationCode";

	private static class AddContactCallback implements IWxCallback {

		private UIWXResponseRunnable<HashMap<String, String>> uiCallback = null;

		public AddContactCallback(
				UIWXResponseRunnable<HashMap<String, String>> uiCall) {
			uiCallback = uiCall;
		}

		@Override
		public void onError(int errorCode, String errorMsg) {
			Handler_.getInstance().post(new Runnable() {

				@Override
				public void run() {
					uiCallback.onFail(errorCode, errorMsg);
				}

			});
		}

		@Override
		public void onProgress(int progress) {
		}

		@Override
		public void onSuccess(Object... obj) {
			AppMonitor.Stat.end("WangWang", "addContact",
					"requestTime");
			// A null reply, one with other than exactly one element, or a null element ends here
			// with no UI callback, though the timer has already been stopped.
			if(obj != null && obj.length == 1){
				final ImRspAddcontactNew cntRspAddContact = (ImRspAddcontactNew)obj[0];
				if(cntRspAddContact != null){
					int retCode = cntRspAddContact.getRetcode();
					final HashMap<String,String> result = new HashMap<String, String>();
					// Values are built by string concatenation, so retcode 5 becomes "5" and a
					// null question or answer becomes the text "null".
					result.put(key_status, "" + retCode);
					result.put(key_question, "" + cntRspAddContact.getQuestion());
					result.put(key_answer, "" + cntRspAddContact.getAnswer());
					Handler_.getInstance().post(new Runnable() {
						
						@Override
						public void run() {
							if (uiCallback != null) {
								uiCallback.onSuccess(result);
							}
						}
					});
				}
			}
		
		}

	}

	public static void addContact(EgoAccount ctx, String conversationId, String nickName,
			String md5Phone, WXType.WXAddContactType type, String confirm,
			final UIWXResponseRunnable<HashMap<String, String>> wxResponseRunnable) {
		AddContactCallback wxCallback = new AddContactCallback(wxResponseRunnable);
		// Begins the timing that onSuccess ends under the same three names; onError does not end
		// it.
		AppMonitor.Stat.begin("WangWang", "addContact",
				"requestTime");
		SocketChannel.getInstance().addContact(ctx, wxCallback, conversationId, nickName, md5Phone, type,
				confirm, 10);
		
	}
}
