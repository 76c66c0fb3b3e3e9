/*
 * Loads messages of one IM conversation from the AMP SDK and hands them back, converted to Message
 * objects, through an IWxCallback. One path runs on the shared thread pool and fetches up to 100
 * picture and video messages in a single query. The other pages through history by passing a
 * stand-alone AMPMessage that carries only a send time as the anchor. Both convert the IM
 * conversation id to the AMP form before querying and report failures with error code 0.
 */
package com.alibaba.ampsdk;

import android.util.Pair;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.amp.AmpManager;
import com.taobao.tao.amp.listener.MessageLoadCallBackListener;
import com.taobao.tao.amp.service.MessageMsgService;
import com.taobao.wireless.amp.im.api.enu.MessageContentType;
import com.taobao.wireless.amp.im.api.model.AMPMessage;

import java.util.ArrayList;
import java.util.List;

public class AmpSdkMessageLoader {
	private static final String TAG = "AmpSdkMessageLoader";
	private AmpManager ampManager;
	private UserContext userContext;
	private MessageMsgService msgService;

	static {
		ReportUtil.addClassCallTime(70234348);
	}

	public AmpSdkMessageLoader(UserContext userContext, AmpManager ampManager) {
		this.userContext = userContext;
		this.ampManager = ampManager;
		this.msgService = ampManager.getMsgService();
	}

	public void loadAllImageAndVideoMessage(final String conversationId,
			final IWxCallback result) {
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

			@Override
			public void run() {

			
				// Each pair holds a content-type code with a null second list; the service
				// receives both types in one query.
				List<Pair<String, List<String>>> types = new ArrayList<Pair<String, List<String>>>();
				Pair<String, List<String>> imageType = new Pair<String, List<String>>(
						MessageContentType.picture.code(),
						null);
				Pair<String, List<String>> videoType = new Pair<String, List<String>>(
						MessageContentType.video.code(),
						null);
				types.add(imageType);
				types.add(videoType);
				
				List<Message> messages = new ArrayList<Message>();
				List<AMPMessage> list = msgService.getMessageByTypes(
						AmpSdkConverter.convertConIdFromIM2AMP(conversationId),
						100, types);
				// A null list is the only failure case; an empty list reports success with no
				// messages.
				if (list == null) {
					WxLog.i(TAG, "loadAllImageAndVideoMessage fail");
					if (result != null) {
						result.onError(0, "load message fail");
					}
				} else {
					// Walks from the last element to the first, so callers get the messages in the
					// reverse of the service's order, with null entries dropped.
					for (int i = list.size() - 1; i >= 0; i--) {
						if (list.get(i) != null) {
							Message message = (Message) AmpSdkConverter
									.convertToYWMessage(userContext,
											list.get(i));
							messages.add(message);
						}
					}
					if (result != null) {
						result.onSuccess(messages);
					}
				}
			}
		});

	}

	public void loadMessage(String conversationId, long lastMessageTime,
			int count, final IWxCallback result) {
		WxLog.i(TAG, "loadConversation 开始从AMPSDK加载消息 cvsid="
				+ conversationId + ",lastMessageTime=" + lastMessageTime
				+ ",count" + count);
		AMPMessage message = null;
		// A time of 0 means no anchor: null is passed and the service picks the starting point
		// itself.
		if (lastMessageTime != 0) {
			// The anonymous subclass has no-op serialization because it only carries the send time
			// to the query.
			AMPMessage message2 = new AMPMessage() {
				@Override
				public void parseThisString(String s) {
				}

				@Override
				public String toThisString() {
					return null;
				}
			};
			message2.setSendTime(lastMessageTime);
			message = message2;
		}
		// The numeric AMP user id is turned into a string by concatenating it with "".
		msgService.getHistoryMessage(
				userContext.getUserIdForAMPSdk() + "",
				AmpSdkConverter.convertConIdFromIM2AMP(conversationId),
				message, count, new MessageLoadCallBackListener() {

					@Override
					public void onMessageLoadSuccess(boolean b,
							List<AMPMessage> list) {
						WxLog.i(TAG,
								"loadConversation 从AMPSDK加载消息成功 cvsid="
										+ conversationId
										+ ",size"
										+ (list == null ? 0 : list.size()));
						List<Message> finalList = new ArrayList<Message>();
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {

								// Unlike the image and video path, entries are kept in service
								// order and are not checked for null before conversion.
								finalList.add((Message) AmpSdkConverter
										.convertToYWMessage(userContext,
												list.get(i)));
							}
						}
						// The callback is used without a null check here, so callers of
						// loadMessage must pass a non-null one.
						result.onSuccess(finalList);
					}

					@Override
					public void onMessageLoadFailed(boolean b, String s) {
						WxLog.i(TAG, "loadConversation 从AMPSDK加载消息失败 cvsid="
								+ conversationId + ",cause=" + s);
						result.onError(0, s);
					}
				});
	}

}
