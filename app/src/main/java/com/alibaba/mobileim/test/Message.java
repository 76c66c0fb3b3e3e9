/*
 * A plain in-memory message used for tests, implementing the text, image and audio message
 * interfaces at once. A caller fills it through the setters and passes it where an IMsg, IImageMsg
 * or IAudioMsg is expected, and each getter returns the stored field as set. Several interface
 * getters return constants instead of stored state. Some fields are reachable under two names, so
 * writing through either setter changes what both readers see.
 */
package com.alibaba.mobileim.test;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.exception.WXRuntimeException;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;

import java.util.HashMap;
import java.util.List;

public class Message implements IAudioMsg, IImageMsg, IMsg {
    private long time;
    private String authorId;
    private String content;
    private int fileSize;
    private int playTime;
    private String md5;
    private int width;
    private int height;
    private String authorName;
    /**
     * The array is stored and returned as the same reference, so changes a caller makes to it
     * after setBlob show up in getBlob.
     */
    private byte[] blob;
    private String mediaMimeType;

    /**
     * Both setMsgType and setSubType write this field, and getSubType reads it, so whichever
     * setter runs last decides the sub type.
     */
    private int msgType;
    /**
     * Starts at 0 from the constructor; setAtFlg and setAtFlag both overwrite it, and getAtFlag
     * reads it.
     */
    private int atFlag;

    private boolean isAtMsgAck;
    /**
     * Read back through getAtMsgAckUid, not a getter spelled after this field.
     */
    private String atMsgAckSendId;
    private String atMsgAckUUid;
    /**
     * Stays null until setAtUserList is called, so callers of getAtUserList must handle null; the
     * list is kept by reference.
     */
    private List<String> atUserList = null;
    private boolean isAtMsgHasRead;
	private long msgId;
	private int direction;
	/**
	 * Backs both getImagePreviewUrl and getImagePreUrl, so the two always return the same value.
	 */
	private String imagePreviewUrl;
	
	public Message() {
		super();
		atFlag = 0;
		atUserList =null;
	}

	@Override
	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	@Override
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	@Override
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public int getSubType() {
		return msgType;
	}

	/**
	 * Stores the sub type as the message type, which getSubType reads back.
	 */
	@Override
	public void setSubType(int subType) {
		this.msgType = subType;
	}

	/**
	 * A test image is sent as a big (not original) image, as a message item is by default.
	 */
	@Override
	public YWEnum.SendImageResolutionType getSendImageResolutionType() {
		return YWEnum.SendImageResolutionType.BIG_IMAGE;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	@Override
	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	@Override
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

    public String getImagePreviewUrl() {
        return imagePreviewUrl;
    }

    public void setImagePreviewUrl(String url) {
        this.imagePreviewUrl = url;
    }

	@Override
	public String getImagePreUrl() {
		return imagePreviewUrl ;
	}

	@Override
	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	@Override
	public byte[] getBlob() {
		return blob;
	}

	public void setBlob(byte[] blob) {
		this.blob = blob;
	}

	@Override
	public String getMimeType() {
		return mediaMimeType;
	}

	public void setMediaMimeType(String type) {
		this.mediaMimeType = type;
	}

	/**
	 * Returns null regardless of authorId or any other field.
	 */
	@Override
	public String getFrom() {
		return null;
	}

	/**
	 * Always 0, with no stored security state behind it.
	 */
	@Override
	public int getSecurity() {
		return 0;
	}

	/**
	 * Always null rather than an empty list, so callers iterating it must check for null first.
	 */
	@Override
	public List<String> getSecurityTips() {
		return null;
	}

	/**
	 * Stored as given with no range check; getDirection returns it unchanged.
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getDirection() {
		return direction;
	}

	public void setAtFlg(int atFlag) {
		this.atFlag = atFlag;		
	}
	public int getAtFlag(){
		return atFlag;
	}

	public List<String> getAtUserList() {
		return atUserList;
	}
	public void setAtFlag(int atFlag){
		this.atFlag = atFlag;
	}
	public void setIsAtMsgAck(boolean isAtMsgAck){
		this.isAtMsgAck = isAtMsgAck;
	}
	public void setAtMsgAckSendId(String atMsgAckSendId){
		this.atMsgAckSendId = atMsgAckSendId;
	}
	public void setAtMsgAckUUid(String atMsgAckUUid){
		this.atMsgAckUUid = atMsgAckUUid;
	}
	public boolean isAtMsgAck(){
		return  isAtMsgAck;
	}
	public String getAtMsgAckUUid(){
		return atMsgAckUUid;
	}
	public String getAtMsgAckUid(){
		return atMsgAckSendId;
	}
	public void setAtUserList(List<String> atUserList) {
		this.atUserList = atUserList;
	}
	/**
	 * Writes the same flag as setAtMsgHasRead, and isAtMsgHasRead reads it; it is false until
	 * either setter runs.
	 */
	public void setIsAtMsgHasRead(boolean atMsgHasRead) {
		this.isAtMsgHasRead = atMsgHasRead;
	}
	public boolean isAtMsgHasRead() {
		return  isAtMsgHasRead;
	}
	public void setAtMsgHasRead(boolean atMsgHasRead) {
		this.isAtMsgHasRead = atMsgHasRead;
	}

	//暂没有实现
	public List<HashMap<String, String>> getAtMemberList() {
		return null;
	}

	public void setMsgReadStatus(int readflag) {
		throw new WXRuntimeException("not impl readflag="+readflag);
	}

	public int getMsgReadStatus() {
		throw new WXRuntimeException("not impl");
	}
}
