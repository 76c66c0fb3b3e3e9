/*
 * Holds a shared-content chat message: title, image address, text, link, a list of share items,
 * subtype, feedId, snsId, originalType and image size, each kept as a plain field behind the
 * ISharePackerMsg accessors. When the message is written to the database, getContentValues takes
 * the parent's values and puts into the "content" column the string ShareMsgPacker builds from
 * this object. The packed text therefore reflects the field values at the moment of that call.
 */
package com.alibaba.mobileim.lib.model.message;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.share.IShareMsgItem;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsgPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ShareMessage extends Message implements ISharePackerMsg{
	private static final long serialVersionUID = 4282493185879694086L;
	private String title;//标题
	private String image;//图片url
	private String text;//描述
	private String link;//链接url
	/**
	 * Holds the very list passed to setShareMsgItems, not a copy, so later changes the caller
	 * makes to that list show up here.
	 */
	private List<IShareMsgItem> shareMsgItems;
	private int shareMsgSubtype;
	private long feedId;
	private long snsId;
	private int originalType;

	static {
		ReportUtil.addClassCallTime(-726399256);
		ReportUtil.addClassCallTime(1994870713);
	}

	public ShareMessage(){
	}
	public ShareMessage(Cursor cursor){
		super(cursor);
	}
	
	public ShareMessage(Cursor cursor,EgoAccount account){
		super(cursor , account);
	}
	@Override
	public ContentValues getContentValues() {
		ContentValues values = super.getContentValues();
		// The packer is built on this object itself, and a fresh one is made on every call.
		ShareMsgPacker packer = new ShareMsgPacker(this);
		values.put("content", packer.packData());
		return values;
	}
	@Override
	public String getTitle() {
		return title;
	}
	@Override
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public String getImage() {
		return image;
	}
	@Override
	public void setImage(String image) {
		this.image = image;
	}
	@Override
	public String getText() {
		return text;
	}
	@Override
	public void setText(String text) {
		this.text = text;
	}
	@Override
	public String getLink() {
		return link;
	}
	@Override
	public void setLink(String link) {
		this.link = link;
	}
	@Override
	public List<IShareMsgItem> getShareMsgItems() {
		return shareMsgItems;
	}
	@Override
	public void setShareMsgItems(List<IShareMsgItem> msgItems) {
		this.shareMsgItems = msgItems;
		
	}
	@Override
	public int getShareMsgSubtype() {
		return this.shareMsgSubtype;
	}
	@Override
	public void setShareMsgSubtype(int subtype) {
		this.shareMsgSubtype = subtype;
		
	}
	@Override
	public void setShareMsgType(int type) {
	}
	@Override
	public long getFeedId() {
		return feedId;
	}
	@Override
	public void setFeedId(long feedId) {
		 this.feedId = feedId;
	}
	@Override
	public long getSnsId() {
		return snsId;
	}
	@Override
	public void setSnsId(long snsId) {
		this.snsId = snsId;
	}
	/**
	 * Width and height live in the parent's mWidth and mHeight, so the parent and these accessors
	 * share one value.
	 */
	@Override
	public void setImgWidth(int width) {
		super.mWidth=width;
	}
	@Override
	public void setImgHeight(int height) {
		super.mHeight=height;
	}
	@Override
	public int getImgWidth() {
		return super.mWidth;
	}
	@Override
	public int getImgHeight() {
		return super.mHeight;
	}
	@Override
	public void setOriginalType(int originalType) {
		this.originalType = originalType;
	}
	@Override
	public int getOriginalType() {
		return this.originalType;
	}
	
}
