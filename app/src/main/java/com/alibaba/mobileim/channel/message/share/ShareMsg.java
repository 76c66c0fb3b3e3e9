/*
 * Holds a shared-content message: title, image, text, link, image size, subtype, feed and sns ids,
 * an original type and an optional list of sub-items. ShareMsgPacker reads these getters when it
 * builds JSON and fills them through the setters when it parses JSON. writeToParcel and setParcel
 * carry the same fields across a Parcel in one fixed order, after the base MessageItem fields.
 */
package com.alibaba.mobileim.channel.message.share;

import android.os.Parcel;

import com.alibaba.mobileim.channel.message.MessageItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ShareMsg extends MessageItem implements IShareMsg, ISharePackerMsg{
	private String title;
	private String image;
	private String text;
	private String link;
	/**
	 * Selects the JSON layout ShareMsgPacker uses; only 9, 10 and 11 are packed or unpacked there.
	 */
	private int shareMsgSubtype;
	private int imgWidth;
	private int imgHeight;
	private long feedId;
	private long snsId;

	/**
	 * Sub-items; stays null until set, or until a Parcel with a non-empty list is read.
	 */
	private List<IShareMsgItem> shareMsgItems;
	private int originalType;

	static {
		ReportUtil.addClassCallTime(-172907858);
		ReportUtil.addClassCallTime(-966231905);
		ReportUtil.addClassCallTime(1994870713);
	}

	public ShareMsg(){

	}

	public ShareMsg(long id) {
		super(id);
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}

	public List<IShareMsgItem> getShareMsgItems() {
		return shareMsgItems;
	}

	public void setShareMsgItems(List<IShareMsgItem> shareMsgItems) {
		this.shareMsgItems = shareMsgItems;
	}

	public int getShareMsgSubtype() {
		return shareMsgSubtype;
	}

	public void setShareMsgSubtype(int shareMsgSubtype) {
		this.shareMsgSubtype = shareMsgSubtype;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first, and every field after them must keep this order, since setParcel
		// reads them back by position.
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		dest.writeString(image);
		dest.writeString(text);
		dest.writeString(link);
		dest.writeInt(shareMsgSubtype);
		dest.writeInt(imgWidth);
		dest.writeInt(imgHeight);
		dest.writeInt(originalType);
		dest.writeLong(feedId);
		dest.writeLong(snsId);
		// A count goes before the list so the reader knows whether a list follows; a null or empty
		// list writes just 0 and no list.
		if(shareMsgItems!=null&&shareMsgItems.size()>0){
			dest.writeInt(shareMsgItems.size());
			dest.writeList(shareMsgItems);
		}else {
			dest.writeInt(0);
		}

	}

	@Override
	protected void setParcel(Parcel dest) {
		super.setParcel(dest);
		this.title = dest.readString();
		this.image = dest.readString();
		this.text = dest.readString();
		this.link = dest.readString();
		this.shareMsgSubtype = dest.readInt();
		this.imgWidth = dest.readInt();
		this.imgHeight = dest.readInt();
		this.originalType = dest.readInt();
		this.feedId = dest.readLong();
		this.snsId = dest.readLong();

		// Only the sign of the count matters: at 0 no list was written, so nothing is read and
		// shareMsgItems keeps its current value.
		if(dest.readInt()>0){
			this.shareMsgItems = dest.readArrayList(ShareMsg.class.getClassLoader());
		}
	}

	@Override
	public void setShareMsgType(int type) {
		// Writes the same field as setShareMsgSubtype; the packer calls both names.
		setShareMsgSubtype(type);
	}

	@Override
	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	@Override
	public void setSnsId(long snsId) {
		this.snsId = snsId;
	}

	@Override
	public long getFeedId() {
		return feedId;
	}

	@Override
	public long getSnsId() {
		return snsId;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	@Override
	public void setOriginalType(int originalType) {
		this.originalType=originalType;
	}

	@Override
	public int getOriginalType() {
		return originalType;
	}
}
