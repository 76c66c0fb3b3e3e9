/*
 * Represents one chat message as mutable fields and exposes it through the channel message
 * interfaces (plain, audio, image, geo, tribe image and the image send handler), so one object can
 * be read as any of those kinds. Three static transMessageModel overloads build a model from a
 * MessageItem, a Message or a SystemMessage, and toMessage converts back to a Message. Send state
 * is an int here (0 failed, 1 sending, 2 sent) and a YWMessageType.SendState on Message.
 * createImageMessageModel makes an outgoing image message that is already marked as sending.
 * Several interface getters return fixed values, and clone gives a shallow copy.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IGeoMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.ITribeImageMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service.msg.MessageService;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.Exist;

public class MessageModel implements WXMsgSendHandler.ISendImageMsg,IMsg, IAudioMsg, IImageMsg,IGeoMsg,ITribeImageMsg,Serializable,Cloneable{

	/** * 消息未读未发已删除 */
	public static final int MSG_HAS_READ = 0;
	/** * 消息正在发送 */
	public static final int MSG_SEND_ING = 1;
	/** * 消息发送失败 */
	public static final int MSG_SEND_FAIL = 0;
	/** * 消息发送成功 */
	public static final int MSG_SEND_SUCCESS = 2;

	private long msgId;
	private long time;
	private String authorId;
	private String authorName;
	private String content;
	/**
	 * Written both by setlocalshowImageUrl and by setLocalPath, so whichever is called last wins.
	 */
	private String localshowImageUrl;
	private String localPreviewPath;
	/**
	 * Reported by getSendImageResolutionType as BIG_IMAGE until setSendImageResolutionType
	 * replaces it.
	 */
	private com.alibaba.mobileim.channel.YWEnum.SendImageResolutionType imageResolutionType = com.alibaba.mobileim.channel.YWEnum.SendImageResolutionType.BIG_IMAGE;
	/**
	 * Backs getSubType and setSubType; the class has no other type field.
	 */
	private int msgType;
	private int playTime; // 音频播放时间
	private String md5;
	private int fileSize;
	private int width;
	private int height;
	private byte[] blob;
	protected String mMimeType;// 图片格式
	protected String mCvsId;// 所属会话
	protected boolean mIsCloud; // 是否是阿里云上的数据
	protected int mHasRead = MSG_HAS_READ; // 阅读状态
	/**
	 * mHasRead, mHasSend and deleted all start at 0 through these zero-valued constants. A fresh
	 * model therefore reads as failed in toMessage until setHasSend is called.
	 */
	protected int mHasSend = MSG_SEND_FAIL;// 发送状态
	protected int deleted = MSG_SEND_FAIL;// 删除状态

	/**
	 * Starts at 0 and is changed only by setHasDownload.
	 */
	protected int mHasDowndload = MSG_HAS_READ; // 下载状态
	protected String mExtraStr1;// 支持扩展
	protected String mExtraStr2;// 支持扩展
	protected String mExtraStr3;// 支持扩展
	protected int mExtraInt1;// 支持扩展
	protected double mLatitude;
	protected double mLongitude;

	/**
	 * Read by both getImagePreviewUrl and getImagePreUrl. Written by both setImagePreviewUrl and
	 * setPreviewUrl.
	 */
	private String imagePreviewUrl;


	@Override
	public long getMsgId() {
		Exist.b(Exist.a() ? 1 : 0);
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	@Override
	public long getTime() {
		Exist.b(Exist.a() ? 1 : 0);
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String getAuthorId() {
		Exist.b(Exist.a() ? 1 : 0);
		return authorId;
	}

	public void setAuthorId(String authorId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.authorId = authorId;
	}

	@Override
	public String getContent() {
		Exist.b(Exist.a() ? 1 : 0);
		return content;
	}
	public void setlocalshowImageUrl(String content){
		Exist.b(Exist.a() ? 1 : 0);
		localshowImageUrl=content;
	}
	public String getlocalshowImageUrl(){
		Exist.b(Exist.a() ? 1 : 0);
		return localshowImageUrl;
	}

	@Override
	public int getFileSize() {
		Exist.b(Exist.a() ? 1 : 0);
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		Exist.b(Exist.a() ? 1 : 0);
		this.fileSize = fileSize;
	}

	@Override
	public int getSubType() {
		Exist.b(Exist.a() ? 1 : 0);
		return msgType;
	}

	public void setSubType(int msgType) {
		Exist.b(Exist.a() ? 1 : 0);
		this.msgType = msgType;
	}

	@Override
	public int getPlayTime() {
		Exist.b(Exist.a() ? 1 : 0);
		return playTime;
	}

	public void setPlayTime(int playTime) {
		Exist.b(Exist.a() ? 1 : 0);
		this.playTime = playTime;
	}

	/**
	 * Returns null every time, whatever is stored in md5; the md5 value is available only through
	 * getMd5.
	 */
	@Override
	public String getFileHash() {
		Exist.b(Exist.a() ? 1 : 0);
		return null;
	}

	public String getMd5() {
		Exist.b(Exist.a() ? 1 : 0);
		return md5;
	}

	public void setMd5(String md5) {
		Exist.b(Exist.a() ? 1 : 0);
		this.md5 = md5;
	}

	@Override
	public int getWidth() {
		Exist.b(Exist.a() ? 1 : 0);
		return width;
	}

	@Override
	public void setWidth(int width) {
		Exist.b(Exist.a() ? 1 : 0);
		this.width = width;
	}

	@Override
	public int getHeight() {
		Exist.b(Exist.a() ? 1 : 0);
		return height;
	}

	@Override
	public void setHeight(int height) {
		Exist.b(Exist.a() ? 1 : 0);
		this.height = height;
	}

	/**
	 * getFtsport returns 0, and getFtsip and getSsession return null. The model stores no values
	 * for any of these three.
	 */
	@Override
	public int getFtsport() {
		Exist.b(Exist.a() ? 1 : 0);
		return 0;
	}

	@Override
	public String getFtsip() {
		Exist.b(Exist.a() ? 1 : 0);
		return null;
	}

	@Override
	public String getSsession() {
		Exist.b(Exist.a() ? 1 : 0);
		return null;
	}

	public String getImagePreviewUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return imagePreviewUrl;
	}

	public void setImagePreviewUrl(String imagePreviewUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.imagePreviewUrl = imagePreviewUrl;
	}

	@Override
	public String getImagePreUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return imagePreviewUrl;
	}

	@Override
	public String getAuthorName() {
		Exist.b(Exist.a() ? 1 : 0);
		return authorName;
	}

	public void setAuthorName(String authorName) {
		Exist.b(Exist.a() ? 1 : 0);
		this.authorName = authorName;
	}
	@Override
	public byte[] getBlob() {
		Exist.b(Exist.a() ? 1 : 0);
		return blob;
	}

	public void setBlob(byte[] blob) {
		Exist.b(Exist.a() ? 1 : 0);
		this.blob = blob;
	}
	@Override
	public String getMimeType() {
        Exist.b(Exist.a() ? 1 : 0);
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        Exist.b(Exist.a() ? 1 : 0);
        this.mMimeType = mimeType;
    }

	@Override
	public void setContent(String contentPath) {
		Exist.b(Exist.a() ? 1 : 0);
		this.content = contentPath;
	}

	@Override
	public void setPreviewUrl(String previewUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.imagePreviewUrl = previewUrl;
		
	}

	@Override
	public void setLocalPath(String localPath) {
		this.localshowImageUrl = localPath;
	}

	@Override
	public void setLocalPreviewPath(String localPreviewPath) {
		this.localPreviewPath = localPreviewPath;
	}

	@Override
	public com.alibaba.mobileim.channel.YWEnum.SendImageResolutionType getSendImageResolutionType() {
		return imageResolutionType;
	}

	@Override
	public void setSendImageResolutionType(com.alibaba.mobileim.channel.YWEnum.SendImageResolutionType imageResolutionType) {
		this.imageResolutionType = imageResolutionType;
	}

	/**
	 * Returns the same fixed label for every message, whatever its author or content.
	 */
	@Override
	public String getFrom() {
		Exist.b(Exist.a() ? 1 : 0);
		return "示例平台";
	}

	@Override
	public int getSecurity() {
		Exist.b(Exist.a() ? 1 : 0);
		return 0;
	}

	/**
	 * Builds a new empty list on each call, so anything one caller adds never shows up for another
	 * caller.
	 */
	@Override
	public List<String> getSecurityTips() {
		Exist.b(Exist.a() ? 1 : 0);
		return new ArrayList<String>();
	}
	/** 设置会话id */
    public void setConversationId(String conversationId) {
        Exist.b(Exist.a() ? 1 : 0);
        mCvsId = conversationId;
    }

    /** 获取会话id */
    public String getConversationId() {
        Exist.b(Exist.a() ? 1 : 0);
        return mCvsId;
    }
    
    /** * 获得消息是否已读 */
	public int getHasRead() {
		Exist.b(Exist.a() ? 1 : 0);
		return mHasRead;
	}
	/** * 获得消息是否已发 */
	public int getHasSend() {
		Exist.b(Exist.a() ? 1 : 0);
		return mHasSend;
	}
    /** * 设置消息是否已读 */
	public void setHasRead(int mHasRead) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mHasRead = mHasRead;
	}
	/** * 设置消息是否已发 */
	public void setHasSend(int mHasSend) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mHasSend = mHasSend;
	}
	/** * 获取图片下载状态 */
	public int getDownloadState() {
		Exist.b(Exist.a() ? 1 : 0);
		return mHasDowndload;
	}
	  /** * 设置图片下载状态 */
	public void setHasDownload(int hasDownload) {
		Exist.b(Exist.a() ? 1 : 0);
		mHasDowndload = hasDownload;
	}
	public boolean isCloud() {
		Exist.b(Exist.a() ? 1 : 0);
		return mIsCloud;
	}
	public void setCloud(boolean mIsCloud) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mIsCloud = mIsCloud;
	}

	public void setmExtraStr1(String mExtraStr1) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mExtraStr1 = mExtraStr1;
	}

	public String getmExtraStr1() {
		Exist.b(Exist.a() ? 1 : 0);
		return mExtraStr1;
	}

	public void setmExtraStr2(String mExtraStr2) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mExtraStr2 = mExtraStr2;
	}

	public String getmExtraStr2() {
		Exist.b(Exist.a() ? 1 : 0);
		return mExtraStr2;
	}

	public void setmExtraStr3(String mExtraStr3) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mExtraStr3 = mExtraStr3;
	}

	public String getmExtraStr3() {
		Exist.b(Exist.a() ? 1 : 0);
		return mExtraStr3;
	}

	public void setmExtraInt1(int mExtraInt1) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mExtraInt1 = mExtraInt1;
	}

	/**
	 * Reads mExtraInt1 and pairs with setmExtraInt1, even though the two names differ.
	 */
	public int getmExtraInt() {
		Exist.b(Exist.a() ? 1 : 0);
		return mExtraInt1;
	}

	public int getDeleted() {
		Exist.b(Exist.a() ? 1 : 0);
		return deleted;
	}

	public void setDeleted(int deleted) {
		Exist.b(Exist.a() ? 1 : 0);
		this.deleted = deleted;
	}

	@Override
	public double getLongitude() {
		Exist.b(Exist.a() ? 1 : 0);
		return mLongitude;
	}

	@Override
	public double getLatitude() {
		Exist.b(Exist.a() ? 1 : 0);
		return mLatitude;
	}

	/**
	 * Latitude and longitude are stored as given, with no range check, and are read back through
	 * the IGeoMsg getters.
	 */
	public void setLongitude(double longtitude){
		this.mLongitude = longtitude;
	}

	public void setLatitude(double latitude){
		this.mLatitude = latitude;
	}
	
	/**
	 * Copies id, size, play time, author, time, content, subtype, position and preview URL. File
	 * size, mime type and conversation id are not copied. The send state stays at its default of
	 * 0, so toMessage reports such a model as failed.
	 */
	public static MessageModel transMessageModel(MessageItem message) {
		Exist.b(Exist.a() ? 1 : 0);
		MessageModel messageModel = new MessageModel();
		messageModel.setMsgId(message.getMsgId());
		messageModel.setWidth(message.getWidth());
		messageModel.setHeight(message.getHeight());
		messageModel.setPlayTime(message.getPlayTime());
		messageModel.setAuthorId(message.getAuthorId());
		messageModel.setAuthorName(message.getAuthorName());
		messageModel.setTime(message.getTime());
		messageModel.setContent(message.getContent());
		messageModel.setSubType(message.getSubType());
		// Only subtype 7 is remapped. A MessageItem with subtype 7 is stored as 1, the same
		// subtype createImageMessageModel uses; every other subtype is kept unchanged.
		if(7==message.getSubType()){
			messageModel.setSubType(1);
		}
		messageModel.setLatitude(message.getLatitude());
		messageModel.setLongitude(message.getLongitude());
		messageModel.setPreviewUrl(message.getImagePreUrl());
		return messageModel;
	}

	/**
	 * The chat message a talking-list row shows for this one: the same id, time, author, content,
	 * type, media fields and send state (sending 1, sent 2, else failed).
	 */
	public Message toMessage() {
		Message message = new Message();
		message.setMsgId(msgId);
		message.setTime(time);
		message.setAuthorId(authorId);
		message.setAuthorName(authorName);
		message.setContent(content);
		message.setSubType(msgType);
		message.setPlayTime(playTime);
		message.setFileSize(fileSize);
		message.setWidth(width);
		message.setHeight(height);
		message.setMimeType(mMimeType);
		message.setConversationId(mCvsId);
		message.setLatitude(mLatitude);
		message.setLongitude(mLongitude);
		message.setPreviewUrl(imagePreviewUrl);
		// The check is on exact values, so 0, the default, and anything else such as 3 all become
		// failed. Read state, deleted flag, extras, blob and local paths are not carried over to
		// the Message.
		message.setHasSend(mHasSend == MSG_SEND_ING ? YWMessageType.SendState.sending
				: mHasSend == MSG_SEND_SUCCESS ? YWMessageType.SendState.sended : YWMessageType.SendState.failed);
		return message;
	}

	/**
	 * The reverse of toMessage, for a talking-list row handed back to the send and store calls.
	 */
	public static MessageModel transMessageModel(Message message) {
		// Restores the fields that toMessage writes. Read state, deleted flag, extras and local
		// paths start from this class's defaults.
		MessageModel messageModel = new MessageModel();
		messageModel.setMsgId(message.getMsgId());
		messageModel.setTime(message.getTime());
		messageModel.setAuthorId(message.getAuthorId());
		messageModel.setAuthorName(message.getAuthorName());
		messageModel.setContent(message.getContent());
		messageModel.setSubType(message.getSubType());
		messageModel.setPlayTime(message.getPlayTime());
		messageModel.setFileSize(message.getFileSize());
		messageModel.setWidth(message.getWidth());
		messageModel.setHeight(message.getHeight());
		messageModel.setMimeType(message.getMimeType());
		messageModel.setConversationId(message.getConversationId());
		messageModel.setLatitude(message.getLatitude());
		messageModel.setLongitude(message.getLongitude());
		messageModel.setPreviewUrl(message.getImagePreUrl());
		// sending maps to 1 and sended to 2. Every other state collapses to 0, so a round trip
		// through toMessage preserves only 1 and 2 exactly, and any other int comes back as 0.
		YWMessageType.SendState sendState = message.getHasSend();
		messageModel.setHasSend(sendState == YWMessageType.SendState.sending ? MSG_SEND_ING
				: sendState == YWMessageType.SendState.sended ? MSG_SEND_SUCCESS : MSG_SEND_FAIL);
		return messageModel;
	}

	/**
	 * Uses the channel name as both author id and author name, and sets subtype 0. Conversation
	 * id, position and send state keep their defaults.
	 */
	public static MessageModel transMessageModel(SystemMessage sysMessage) {
		Exist.b(Exist.a() ? 1 : 0);
		MessageModel messageModel = new MessageModel();
		messageModel.setMsgId(sysMessage.getMessageId());
		messageModel.setAuthorId(sysMessage.getChannelName());
		messageModel.setAuthorName(sysMessage.getChannelName());
		messageModel.setTime(sysMessage.getTimeModified());
		messageModel.setContent(sysMessage.getContent());
		messageModel.setSubType(0);
		return messageModel;
	}

	// 创建待发送的图片消息
	public static MessageModel createImageMessageModel(String conversationId,String path){
		// Builds an outgoing image message for the given conversation, authored by the current
		// user from WXAliContext.
		Exist.b(Exist.a() ? 1 : 0);
		final MessageModel messageModel = new MessageModel();
		// The id comes from WXUtil.getUUID rather than from a server, so the message has an id
		// before it is sent.
		messageModel.setMsgId(WXUtil.getUUID());
		messageModel.setConversationId(conversationId);
		messageModel.setAuthorId(WXAliContext.getInstance().getUserId());
		// Integer division by 1000 drops the remainder: a server time of 5,000,123 is stored as
		// 5,000.
		messageModel.setTime(TimeStampManager.getServerTime()/1000);
		// The mime type is set to "png" whatever the file at path actually is.
		messageModel.setMimeType("png");
		messageModel.setSubType(1);
		messageModel.setHasRead(MSG_HAS_READ);// 默认未读
		messageModel.setHasSend(MSG_SEND_ING);// 默认发送中
		// For this message, content holds the local file path of the image.
		messageModel.setContent(path);
		new UIWXResponseRunnable(){
			@Override
			public void onSuccess(Object o){
				Exist.b(Exist.a() ? 1 : 0);
				onSuccess((MessageModel) o);
			}
			public void onSuccess(MessageModel result){
				Exist.b(Exist.a() ? 1 : 0);
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						Exist.b(Exist.a() ? 1 : 0);
						MessageService.getInstance().sendMessage(messageModel);
					}
				});


			}
			@Override
			public void onFail(int i , String s){
				Exist.b(Exist.a() ? 1 : 0);
				messageModel.setHasSend(MSG_SEND_FAIL);
				MessageService.getInstance().sendMessage(messageModel);
			}
		};
		return messageModel;
	}

	/**
	 * Object.clone copies fields one by one. Primitives are duplicated, but the blob array and
	 * string references are shared by the original and the copy. Because the class implements
	 * Cloneable, super.clone does not throw here.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		Exist.b(Exist.a() ? 1 : 0);
		return super.clone();
	}
}
