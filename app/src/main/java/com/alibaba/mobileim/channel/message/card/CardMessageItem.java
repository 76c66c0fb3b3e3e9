/*
 * A MessageItem subtype that carries card fields: an id, a head URL, text, an audio URL and
 * duration, and an image URL. It exposes them through ICardMsg and ICardPackerMessage so that
 * CardMessagPacker can fill and read them, and it parcels them after the base MessageItem fields.
 */
package com.alibaba.mobileim.channel.message.card;

import android.os.Parcel;

import com.alibaba.mobileim.channel.message.MessageItem;

/**
 * 名片消息
 */
public class CardMessageItem extends MessageItem implements ICardMsg,ICardPackerMessage{
	
	/**
	 * String fields start empty instead of null, so the getters return non-null values until a
	 * setter or a parcel read stores null.
	 */
	private String mCardID = "";
	private String mCardHeadUrl="";
	private String mCardMessage="";
	private String mCardAudioUrl="";
	private int	   mCardAudioTime;
	private String mCardImageUrl="";
	
	public CardMessageItem() {
	}

	public CardMessageItem(long timeStamp) {
		super(timeStamp);
	}
	
	@Override
	public String getCardID() {
		return mCardID;
	}

	@Override
	public String getCardMessage() {
		return mCardMessage;
	}
	
	@Override
	public void setCardId(String cardId) {
		this.mCardID = cardId;
	}

	@Override
	public void setCardHeadUrl(String headUrl) {
		this.mCardHeadUrl = headUrl;
	}

	@Override
	public void setCardMessage(String message) {
		this.mCardMessage = message;
	}

	@Override
	public void setCardAudioUrl(String audioUrl) {
		this.mCardAudioUrl = audioUrl;
	}

	@Override
	public void setCardAudioTime(int audioTime) {
		this.mCardAudioTime = audioTime;
	}

	@Override
	public void setCardImageUrl(String imageUrl) {
		this.mCardImageUrl = imageUrl;
		
	}
	@Override
	public String getCardAudioUrl() {
		return mCardAudioUrl;
	}

	@Override
	public String getCardImageUrl() {
		return mCardImageUrl;
	}

	@Override
	public String getCardHeadUrl() {

		return mCardHeadUrl;
	}

	@Override
	public int getCardAudioTime() {
		return mCardAudioTime;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first, then the card fields in a fixed order that setParcel must read
		// back identically; changing one order without the other shifts every value that follows.
		super.writeToParcel(dest, flags);
		dest.writeString(mCardAudioUrl);
		dest.writeString(mCardHeadUrl);
		dest.writeString(mCardID);
		dest.writeString(mCardImageUrl);
		dest.writeString(mCardMessage);
		dest.writeInt(mCardAudioTime);
	}
	
	@Override
	protected void setParcel(Parcel parcel) {
		// Reads the base fields first, mirroring writeToParcel, so the parcel position lines up
		// with the card fields.
		super.setParcel(parcel);
		mCardAudioUrl=parcel.readString();
		mCardHeadUrl=parcel.readString();
		mCardID=parcel.readString();
		mCardImageUrl=parcel.readString();
		mCardMessage=parcel.readString();
		mCardAudioTime=parcel.readInt();
	}
}
