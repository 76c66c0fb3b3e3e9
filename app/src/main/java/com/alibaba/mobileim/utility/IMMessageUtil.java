/*
 * Splits a batch of incoming messages into ones isTransParentMessage accepts, ones to drop and
 * ones to display, then labels display times and decides whether a message should notify.
 * getPushMessages refills the shared static mTransMsgs list, and getShopSystemMessages reads only
 * that list, so it sees just the batch from the latest getPushMessages call. setMsgTimeIndexer
 * walks messages in order and shows a formatted time only on a message more than 300 getTime()
 * units after the last labelled one. isNotify chains author, time, subtype and read-state checks
 * into one filter.
 */
package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MsgFeatureUtil;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.MsgUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.message.Message;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageUtil {
	private static final String TAG = "IMMessageUtil";
	/**
	 * Cleared at the start of every getPushMessages call, so it never holds messages from earlier
	 * batches.
	 */
	private static List<IMsg> mTransMsgs = new ArrayList<IMsg>();

	static {
		ReportUtil.addClassCallTime(212588250);
	}

	/**
	 * Messages accepted by isTransParentMessage, except private images, go to mTransMsgs and stay
	 * in the caller's list but not in the result. Messages MsgUtil says to drop are removed from
	 * the caller's list in place. All others are returned.
	 */
	public static List<IMsg> getPushMessages(List<IMsg> messages) {
		List<IMsg> tms = new ArrayList<IMsg>();
		List<IMsg> deleteMsgList = new ArrayList<IMsg>();
		mTransMsgs.clear();
		for (IMsg msg : messages) {
			if(isTransParentMessage(msg) && !isPrivateImageMessage(msg)){
				mTransMsgs.add(msg);
			}else if(MsgUtil.shouldDropTheMessage(msg)){
				deleteMsgList.add(msg);
			}else {
				tms.add(msg);
			}
		}
		// Removal waits until the loop ends because removing from messages inside its own for-each
		// would throw ConcurrentModificationException.
		for (IMsg msg : deleteMsgList) {
			messages.remove(msg);
		}
		return tms;
	}


	public static List<IMsg> getShopSystemMessages(){
		List<IMsg> shopSystemMsgs = new ArrayList<IMsg>();
		if(mTransMsgs.size() > 0){
			for(IMsg msg : mTransMsgs){
				if(isShopSystemMessage(msg)){
					shopSystemMsgs.add(msg);
				}
			}
		}
		return shopSystemMsgs;
	}
	
	
	/**
	 * temp starts at 0, so the first message is labelled whenever its time exceeds 300.
	 */
	public static void setMsgTimeIndexer(List<com.alibaba.mobileim.lib.model.message.Message> message, long time) {
		long temp = 0;
		for (Message msg : message) {
			temp = setMsgTimeIndexerImpl(msg, temp, time);
		}
	}

	/**
	 * Compares against the last labelled time, not the previous message. With times 1000, 1200,
	 * 1400: 1000-0>300 labels and sets temp=1000; 1200-1000=200 clears the label; 1400-1000=400
	 * labels and sets temp=1400. The caller must feed the returned temp into the next call.
	 */
	public static long setMsgTimeIndexerImpl(Message msg, long temp, long time) {
		long ltime = msg.getTime();
		if (ltime - temp > 300L) {
			temp = ltime;
			msg.setMessageTimeVisable(IMUtil.getFormatTimeNew(temp * 1000, time)); // 距离最近一条消息超过配置的时间间隔
		} else {
			msg.setMessageTimeVisable(null);
		}
		return temp;
	}
	
	
	/**
	 * msg only has to be present. The match needs msgType 0 and describe equal to "forward". Empty
	 * content or malformed JSON yields false, with a log line in the JSON case.
	 */
	private static boolean isShopSystemMessage(IMsg imMsg){
		String jsonstr = imMsg.getContent();
		if(!TextUtils.isEmpty(jsonstr)){
			try {
				JSONObject jsonobj = new JSONObject(jsonstr);
				if(jsonobj.has("customize")){
					JSONObject customize = jsonobj.getJSONObject("customize");
					if(customize.has("msgType") && customize.has("describe") && customize.has("msg")){
						int msgtype = customize.getInt("msgType");
						String describe = customize.getString("describe");
						if(msgtype == 0 && "forward".equals(describe)){
							return true;
						}	
					}
					
				}
			} catch (JSONException e) {
				WxLog.w(TAG, e.toString());
			}
		}	
		return false;
	}
	
	/**
	 * Subtypes 66 and 17 count only when header.cstmMsgTrans parses to 1. Subtype 114 counts
	 * without reading content. Every other subtype returns false.
	 */
	public static boolean isTransParentMessage(IMsg imMsg){
		WxLog.d("myg_test", "isTransParentMessage, msgType = " + imMsg.getSubType());
		if(imMsg.getSubType() == 66
				|| imMsg.getSubType() == 17){
			String jsonstr = imMsg.getContent();
			if(!TextUtils.isEmpty(jsonstr)){
				try {
					JSONObject jsonobj = new JSONObject(jsonstr);
					if(jsonobj.has("header")){
						JSONObject header = jsonobj.getJSONObject("header");
						// A non-numeric cstmMsgTrans throws NumberFormatException, which is
						// caught below.
						if(header.has("cstmMsgTrans") && Integer.parseInt(header.getString("cstmMsgTrans")) == 1){ //透传消息
							return true;
						}
					}
				} catch (JSONException e) {
					WxLog.w(TAG, e.toString());
				} catch (NumberFormatException e) {
					WxLog.w(TAG, e.toString());
				}
			}
		}else if(imMsg.getSubType() == 114){
			WxLog.d("myg_test", "is tribe transparent msg");
			return true;
		}
	  return false;
	}

	public static boolean isPrivateImageMessage(IMsg imMsg){
		if(imMsg.getSubType() == 66
				|| imMsg.getSubType() == 17){
			String jsonstr = imMsg.getContent();
			if(!TextUtils.isEmpty(jsonstr)){
				try {
					JSONObject jsonobj = new JSONObject(jsonstr);
					if(jsonobj.has("customize")){
						// Reading customize as a string and parsing it again accepts it whether it
						// is stored as a nested object or as JSON text.
						String customString = jsonobj.getString("customize");
						JSONObject customObj=new JSONObject(customString);
						if (customObj.has("customizeMessageType")) {
							Object messageType = customObj.get("customizeMessageType");
							// Only a string value is cast; any other type is not a private image.
							if (messageType instanceof String && !TextUtils.isEmpty((String)messageType) && messageType.equals("PrivateImage"))
								return true;
						}
					}
				} catch (JSONException e) {
					WxLog.w(TAG, e.toString());
				}
			}
		}
		return false;
	}

	/**
	 * lTime is exclusive, so a message whose time equals lTime does not notify.
	 */
	public static boolean isNotify(IMsg msg, long lTime, String mUserId) {
		//只提醒自己ID之外的消息 比较时间，过滤订阅号消息，和，透传消息

		return !AccountUtils.equalAccount(msg.getAuthorId(), mUserId)		//不是自己的消息
				&& (msg.getTime() > lTime)		//时间无误
				&& (msg.getSubType() != 7)	//不是系统消息
				&& (!msg.isAtMsgAck())			//不是ack消息
				&& (msg.getSubType() != 9)	//不是自定义消息
				&& (msg.getSubType() != WXType.WXTribeMsgType.updateMemberNick.getValue())	//更新头像和昵称
				&& (msg.getSubType() != 65360)	//群信息更新提醒
				&& MsgFeatureUtil.isNoRead(msg) == false	//这条消息需要处理
				&& (msg.getMsgReadStatus() != 1);
	}
}
