/*
 * Runs when a share recipient is picked: it asks for confirmation in a WWDialog, then builds the
 * message and sends it. The outgoing Message is either a new H5 red-package message or the carried
 * Message, re-stamped with the current user, the recipient, a new id and the server time. Subtypes
 * 1, 4 and 7 are refused for group recipients, and when their content is a local path the file
 * must still exist. Sending marks the message as sending, broadcasts it locally under
 * ShareSendSucess and hands it to the conversation's sender.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.service2.message.H5MessageFactory;
import com.alibaba.wireless.wangwang.ui2.widget.WWDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 分享消息后调用的回调类
 */
public class WWShareCallBack implements ICommandCallBack {
	static {
		ReportUtil.addClassCallTime(-1466677494);
		ReportUtil.addClassCallTime(674001249);
	}

	@Override
	public void execute(int position, View view, final IBaseData dat, final ExecuteOriginalData original,final String currentLoginId) {
		String contentText = "给:" + dat.getName() + "吗?";
		final WWDialog dialog = new WWDialog(view.getContext());
		dialog.setContent("确定转发消息" + contentText);
		dialog.setOnConfirmClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendMessage(currentLoginId, dat, original);
				dialog.dismiss();
			}
		});
		dialog.setOnConfirmText("确定");
		dialog.setOnConfirmTextColor("#333333");
		dialog.show();
	}

	private void sendMessage(String currentLoginId,IBaseData dat, ExecuteOriginalData original) {
		boolean isTribe = isTribe(currentLoginId,dat);
		Message message = null;
		// The H5 branch is taken only when no Message is carried. Otherwise original.model is
		// reused, so the else branch requires it to be non-null.
		if (original.model == null && original.h5RedPackageModel != null) {
			// The coupon type depends on whether the target is a group. It is written into the
			// shared model before the message is built from it.
			if (isTribe) {
				original.h5RedPackageModel.setCouponType("手气红包");
			} else {
				original.h5RedPackageModel.setCouponType("单人红包");
			}
			message = H5MessageFactory.createH5Message(dat.getID(),original.h5RedPackageModel,isTribe);
			message.setConversationId(dat.getID());
			if(message != null) {
				if(!TextUtils.isEmpty(message.getContent())) {
					String content = message.getContent();
					try {
						message.setContent(URLDecoder.decode(content, "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// The carried Message is changed in place, not copied, so the instance held in
			// ExecuteOriginalData ends up with the new ids.
			message = original.model;
			message.setAuthorId(WXAliContext.getInstance().getUserId());
			message.setConversationId(dat.getID());
			message.setMsgId(WXUtil.getUUID());
			message.setTime(TimeStampManager.getServerTime() / 1000);
		}
		// 图片、表情和文件类消息
		if (message.getSubType() == 1
				|| message.getSubType() == 4
				|| message.getSubType() == 7) {
			if (isTribe) {
				ToastUtil.showToast("功能暂不支持");
				return;
			}else {
				// Content starting with "http" skips the file check; any other content is treated
				// as a local path that must still exist.
				if(!message.getContent().startsWith("http")){
					File file = new File(message.getContent());
					if (!file.exists()) {
						ToastUtil.showToast("文件已经不存在");
						return;
					}
				}

			}
		}
		sendMessage(currentLoginId,message,isTribe);
	}

	/**
	 * Type 1 is always a single chat and type 2 is always a group. Type 3 counts as a group only
	 * when the account has a conversation with that id whose conversation type is 2. Any other
	 * type returns false.
	 */
	private boolean isTribe(String currentLoginId,IBaseData dat) {
		boolean isTribe = false;
		if (3 == dat.getDataType()) {
			boolean enable = (MultiAccountServiceManager.getInstance().getAccount(currentLoginId) != null
					&& MultiAccountServiceManager.getInstance().getAccount(currentLoginId).getConversationService()
					.getConversationById(dat.getID()) != null);
			isTribe = enable
					&& 1 != MultiAccountServiceManager.getInstance().getAccount(currentLoginId).getConversationService().getConversationById(dat.getID()).getConversationType()
					&& 2 == MultiAccountServiceManager.getInstance().getAccount(currentLoginId).getConversationService().getConversationById(dat.getID()).getConversationType();
		} else if (1 == dat.getDataType()) {
			isTribe = false;
		} else if (2 == dat.getDataType()) {
			isTribe = true;
		}
		return isTribe;
	}

	private void sendMessage(String currentLoginId,Message message,boolean isTribe) {
		// A null message sends nothing, so there is no toast and no broadcast.
		if (null == message) {
			return;
		}
		final Intent intent = new Intent(ShareSendSucess);
		intent.putExtra(ShareData, message);
		// The toast and the broadcast happen before the real send, so listeners see the message in
		// its sending state whatever the outcome.
		message.setHasSend(YWMessageType.SendState.sending);
		ToastUtil.showToast("已发送");
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppUtil.getApplication());
		localBroadcastManager.sendBroadcast(intent);
		// Without a conversation id the message is only broadcast, never handed to a sender.
		if(!TextUtils.isEmpty(message.getConversationId())){
			ConversationFactory.createConversation(currentLoginId,message.getConversationId())
					.getMessageSender().sendMessage(
					message, 120L, null);
		}
	}

	/**
	 * 分享的消息发送成功
	 */
	public static final String ShareSendSucess = "ShareSendSucess";
	public static final String ShareData = "ShareData";
	public static final String ConversationId = "ConversationId";
}
