/*
 * Holds one comment record as plain fields, with a getter and setter for each and no checks or
 * conversion in any of them. OfferCommentModel keeps a list of these, so each instance is one
 * entry of the comment page that OfferCommentsResponseData carries. The times and the status stay
 * as raw strings and the membership flag is an int, so any parsing, date handling or comparison is
 * left to whoever reads the values.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommentItemModel implements IMTOPDataObject{

	private long id;//评论ID
	
	private String ratedUserNick;//被评论人昵称
	
	private String gmtCreate;//评论创建时间
	
	private String raterUserNick;//评论人昵称
	
	/**
	 * An int, not a boolean. No conversion happens here, so which values count as true is decided
	 * by the code that reads it.
	 */
	private int isTaobaoMember;//评论人是否是淘宝会员
	
	private String explanation;//评论内容
	
	private String content;//追评内容
	
	private float starLevel;//评论星级
	
	private boolean isSystemRemark;//系统评价
	
	/**
	 * A plain String with no check against the listed values, so any other text is stored as it
	 * is, and String.equals comparisons against those values are case-sensitive.
	 */
	private String status;//评价状态，NORMAL，VALID，HIDED，DELETE
	
	private String gmtPublished;//评论卖家时间
	
	private String gmtExplanation;//评论买家时间
	
	/**
	 * A float, so fractional amounts are kept as they are and are not rounded to whole units.
	 */
	private float quantity;//宝贝数量
	
	private String unit;//宝贝数量单位
	
	private String specInfo;//宝贝spec

	public long getId() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getRatedUserNick() {
		return ratedUserNick;
	}

	public void setRatedUserNick(String ratedUserNick) {
		this.ratedUserNick = ratedUserNick;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getRaterUserNick() {
		return raterUserNick;
	}

	public void setRaterUserNick(String raterUserNick) {
		this.raterUserNick = raterUserNick;
	}

	public int getIsTaobaoMember() {
		return isTaobaoMember;
	}

	public void setIsTaobaoMember(int isTaobaoMember) {
		this.isTaobaoMember = isTaobaoMember;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public float getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(float starLevel) {
		this.starLevel = starLevel;
	}

	/**
	 * The getter is isSystemRemark and the setter is setSystemRemark, so the bean property name is
	 * systemRemark even though the field is called isSystemRemark.
	 */
	public boolean isSystemRemark() {
		return isSystemRemark;
	}

	public void setSystemRemark(boolean isSystemRemark) {
		this.isSystemRemark = isSystemRemark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGmtPublished() {
		return gmtPublished;
	}

	public void setGmtPublished(String gmtPublished) {
		this.gmtPublished = gmtPublished;
	}

	public String getGmtExplanation() {
		return gmtExplanation;
	}

	public void setGmtExplanation(String gmtExplanation) {
		this.gmtExplanation = gmtExplanation;
	}

	public float getQuantity() {
		return quantity;
	}

	public void setQuantity(float quantity) {
		this.quantity = quantity;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSpecInfo() {
		return specInfo;
	}

	public void setSpecInfo(String specInfo) {
		this.specInfo = specInfo;
	}
	
}
