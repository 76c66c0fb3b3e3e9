/*
 * Holds a card message: card ID, display text, URLs for an avatar, an audio clip and an image, and
 * an audio duration, all reached through plain getters and setters. Both serialization methods are
 * native, so the byte layout is not defined in Java. Callers fill the fields before calling
 * packData and read them after calling unpackData.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class CardMsg implements ItfPacker {	
	private String cardId_;		//卡片ID
	private String message_;	//显示内容
	private String headUrl_;	//头像URL
	private String audioUrl_;	//音频URL
	private int audioTime_;	    //音频时长
	private String imageUrl_;	//图片URL
	
	public String getCardId() {
		return cardId_;
	}
	public void setCardId(String cardId) {
		this.cardId_ = cardId;
	}	
	public String getMessage() {
		return message_;
	}
	public void setMessage(String message) {
		this.message_ = message;
	}	
	public String getHeadUrl() {
		return headUrl_;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl_ = headUrl;
	}
	public String getAudioUrl() {
		return audioUrl_;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl_ = audioUrl;
	}
	public int getAudioTime() {
		return audioTime_;
	}
	public void setAudioTime(int audioTime) {
		this.audioTime_ = audioTime;
	}
	public String getImageUrl() {
		return imageUrl_;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl_ = imageUrl;
	}
	/**
	 * Native encoder that builds the outgoing bytes from the field values at the time of the call.
	 */
	@Override
	public native byte[] packData();

	@Override
	public native int unpackData(byte[] data);
	
}
