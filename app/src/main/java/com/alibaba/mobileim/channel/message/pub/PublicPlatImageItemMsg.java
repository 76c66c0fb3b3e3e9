/*
 * Holds one picture article of a news message: title, description, picture URL and size, link, an
 * optional id and price, and a userTrack string. PubMessagePacker fills it through the setters
 * while parsing articles and reads it back through the getters when writing JSON. Parcelable
 * support copies every field, and Serializable is declared as well.
 */
package com.alibaba.mobileim.channel.message.pub;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Article item of type 1. type has no setter; only parcel restore assigns it.
 */
public class PublicPlatImageItemMsg extends PublicPlatItemMsg implements Parcelable,IPublicPlatImageItemMsg,Serializable {

    private static final long serialVersionUID = 5148564518172240595L;
    /**
	 * id, price
	 */
	private long itemId;
	/**
	 * Kept as text exactly as parsed; it is written out only alongside a positive id.
	 */
	private String itemPrice = "";
	
	private String itemTitle = "";

	private String itemDesc = "";

	private String itemPicUrl = "";

	private String itemLinkUrl = "";
	
	private int type = 1;
	
	/**
	 * 0 means unknown; the packer still writes 0 for width and height.
	 */
	private int picWidth;
	
	private int picHeight;
	
	/**
	 * Holds the article's userTrack object as JSON text, not as a parsed object.
	 */
	private String userTrack;
	
	public PublicPlatImageItemMsg(){
		itemPrice = "";
		// -1 means no id. getImageItemJsonObject writes id and price only when the id is greater
		// than 0.
		itemId = -1;
		itemTitle = "";
		itemPicUrl = "";
		itemLinkUrl = "";
		itemDesc = "";
		picWidth = 0;
		picHeight = 0;
		// An empty string rather than null, so the packer writes "" for an item without userTrack.
		userTrack = "";
	}
	
	@Override
	public long getItemId() {
		return itemId;
	}
	
	public void setItemId(long itemId) {
		this.itemId = itemId;
	}
	
	@Override
	public String getItemPrice() {
		return itemPrice;
	}
	
	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}

	@Override
	public String getItemTitle() {
		return itemTitle;
	}
	
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	
	@Override
	public String getItemPicUrl() {
		return itemPicUrl;
	}
	
	public void setItemPicUrl(String itemPicUrl) {
		this.itemPicUrl = itemPicUrl;
	}
	
	@Override
	public String getItemLinkUrl() {
		return itemLinkUrl;
	}
	
	public void setItemLinkUrl(String itemLinkUrl) {
		this.itemLinkUrl = itemLinkUrl;
	}
	
	@Override
	public String getItemDesc() {
		return itemDesc;
	}
	
	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}
	
	@Override
	public int getType() {
		return type;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match createFromParcel field for field.
		dest.writeInt(type);
		dest.writeString(itemPrice);
		dest.writeString(itemTitle);
		dest.writeString(itemDesc);
		dest.writeString(itemPicUrl);
		dest.writeString(itemLinkUrl);
		dest.writeLong(itemId);
		// Height goes before width here; createFromParcel reads them in the same order, so
		// swapping one side alone would swap the sizes.
		dest.writeInt(picHeight);
		dest.writeInt(picWidth);
		dest.writeString(userTrack);
	}

	public static final Creator<PublicPlatImageItemMsg> CREATOR = new Creator<PublicPlatImageItemMsg>() {
		@Override
		public PublicPlatImageItemMsg createFromParcel(Parcel source) {
			// Reads in the same order as writeToParcel. Fields not read here keep the constructor
			// defaults.
			PublicPlatImageItemMsg item = new PublicPlatImageItemMsg();
			// Whatever int was written is taken as is; no check forces it back to 1.
			item.type = source.readInt();
			item.itemPrice = source.readString();
			item.itemTitle = source.readString();
			item.itemDesc = source.readString();
			item.itemPicUrl = source.readString();
			item.itemLinkUrl = source.readString();
			// An id of -1 survives the round trip, so the item still packs without id and price.
			item.itemId = source.readLong();
			item.picHeight = source.readInt();
			item.picWidth = source.readInt();
			item.userTrack = source.readString();
			return item;
		}
		
		@Override
		public PublicPlatImageItemMsg[] newArray(int size) {
			return new PublicPlatImageItemMsg[size];
		}
	};
	/**
	 * No range check; the value is passed unchanged to getItemImageWidth.
	 */
	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}
	public void setPicHeight(int picHeight) {
		this.picHeight = picHeight;
	}

	@Override
	public int getItemImageWidth(){
		return picWidth;
	}

	@Override
	public int getItemImageHeight(){
		return picHeight;
	}

	@Override
	public String getUserTrack(){
		return userTrack;
	}
	
	/**
	 * getItemList passes the toString() of the article's userTrack object here.
	 */
	public void setUserTrack(String userTrack){
		this.userTrack = userTrack;
	}
}
