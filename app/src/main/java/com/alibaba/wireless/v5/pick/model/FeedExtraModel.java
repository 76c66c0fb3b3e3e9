/*
 * Carries one attachment of a feed, which is an image, video, offer or coupon, and type selects
 * which group of fields applies. Several getters shape values for display: getType maps null to an
 * empty string, getMinPrice formats the price, getCouponName drops a trailing ".00", and getImage
 * returns the picture field that matches the type. setCouponType also derives hasCouponPrice, so
 * that flag keeps whichever of setCouponType or setHasCouponPrice ran last.
 */
package com.alibaba.wireless.v5.pick.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Title: Feed扩展属性对象
 */
public class FeedExtraModel implements IMTOPDataObject {

	/**
	 * BaseFeedList.build fills this from the owning FeedModel, but only for the first extra of
	 * each feed.
	 */
	private long feedId; // 由于该对象为列表展示对象，所以需要FeedModel的ID
	private String type; // “video”、“image”、“offer”或“coupon”类型
	private String imageUrl; // “imge”类型的链接
	private String linkUrl; // “imge”类型的链接
	private int typeImage; // “imge”类型的链接的图片类型
	private String coverImage; // “video”类型的封面
	private String videoId; // “video”类型的视频ID
	private String mp4url; // “video”类型的视频播放地址
	private int couponType; // type为coupon时才有
	private long couponId;
	private long sellerId;
	private boolean hasCouponPrice;

	// Offer
	private String offerUrl; // offer链接
	private String offerTitle; // offer标题
	private String offerId;
	private String offerImage; // offer图片
	private float minPrice; // offer最小价格
	// Coupon
	private String couponImage; // coupon背景图
	private String couponTitle; // coupon标题
	private String couponPrice; // coupon价格
	private String validTime;
	private String couponName;
	private String couponTypeName;

	// 判断是否为唯一优惠券或最佳优惠券
	private boolean only; // 是否为唯一优惠券
	private boolean before; // 最佳日前优惠券,当前日之前的优惠券
	private boolean after; // 最佳日后优惠券,当前日之後的优惠券


	/**
	 * Also overwritten by setCouponType, so the order of the two setter calls decides the final
	 * value.
	 */
	public boolean getHasCouponPrice() {
		return hasCouponPrice;
	}

	public void setHasCouponPrice(boolean hasCouponPrice) {
		this.hasCouponPrice = hasCouponPrice;
	}

	public long getCouponId() {
		return couponId;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public String getCouponTypeName() {
		return couponTypeName;
	}

	public void setCouponTypeName(String couponTypeName) {
		this.couponTypeName = couponTypeName;
	}

	public String getCouponName() {
		// The ".00" is trimmed only when the name is longer than six characters: "100.00" stays
		// unchanged, while "1000.00" becomes "1000". A null name returns null.
		if (couponName!=null && couponName.length() > 6 && couponName.endsWith(".00")) {
			return couponName.substring(0,couponName.length()-3);
		} else {
			return couponName;
		}
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public long getSellerId() {
		return sellerId;
	}

	public void setSellerId(long sellerId) {
		this.sellerId = sellerId;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public long getFeedId() {
		return feedId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public String getType() {
		// Returning "" instead of null lets the equals calls in getShield, getImage and
		// BaseFeedList.build run without a null check.
		if (type == null) {
			return "";
		}
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getTypeImage() {
		return typeImage;
	}

	public void setTypeImage(int typeImage) {
		this.typeImage = typeImage;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getMp4url() {
		return mp4url;
	}

	public void setMp4url(String mp4url) {
		this.mp4url = mp4url;
	}

	public int getCouponType() {
		return couponType;
	}

	/**
	 * couponType为8时无优惠券价格
	 */
	public void setCouponType(int couponType) {
		this.couponType = couponType;
		// Type 8 gives false and any other value gives true, replacing any earlier
		// setHasCouponPrice value.
		if (couponType == 8) {
			hasCouponPrice = false;
		} else {
			hasCouponPrice = true;
		}
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getOfferUrl() {
		return offerUrl;
	}

	public void setOfferUrl(String offerUrl) {
		this.offerUrl = offerUrl;
	}

	public String getOfferTitle() {
		return offerTitle;
	}

	public void setOfferTitle(String offerTitle) {
		this.offerTitle = offerTitle;
	}

	public String getOfferImage() {
		return offerImage;
	}

	public void setOfferImage(String offerImage) {
		this.offerImage = offerImage;
	}

	public String getMinPrice() {
		// A price of exactly zero shows "¥--". Any other value is appended with Float's default
		// text form, so 12.5f gives "¥12.5" and 12f gives "¥12.0".
		return "¥" + (Float.compare(this.minPrice, 0f) == 0 ? "--" : this.minPrice);
	}

	public void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}

	public String getCouponImage() {
		return couponImage;
	}

	public void setCouponImage(String couponImage) {
		this.couponImage = couponImage;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	public String getCouponTitle() {
		return couponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public boolean getOnly() {
		return only;
	}

	public void setOnly(boolean only) {
		this.only = only;
	}

	public boolean getShield() {
		// True for any type other than image, offer or video, which includes coupon and an empty
		// or null type.
		return (!this.getType().equals(FeedExtraModel.TYPE_IMAGE) && !this.getType().equals(FeedExtraModel.TYPE_OFFER) && !this.getType().equals(FeedExtraModel.TYPE_VIDEO) ? true
				: false);

	}

	public String getImage() {
		// Coupon and unknown types return "". A matching type returns its own field, which may
		// itself be null.
		String image = "";
		if (this.getType().equals(FeedExtraModel.TYPE_IMAGE)) {
			image = this.imageUrl;
		} else if (this.getType().equals(FeedExtraModel.TYPE_OFFER)) {
			image = this.offerImage;
		} else if (this.getType().equals(FeedExtraModel.TYPE_VIDEO)) {
			image = this.coverImage;
		}
		return image;
	}

	/**
	 * These are declared after the accessors that use them, which Java allows for fields.
	 */
	private String startTime;
	private String endTime;

	public boolean getBefore() {
		return before;
	}

	public void setBefore(boolean before) {
		this.before = before;
	}

	public boolean getAfter() {
		return after;
	}

	public void setAfter(boolean after) {
		this.after = after;
	}

	// type标志
	public final static String TYPE_IMAGE = "image";
	public final static String TYPE_OFFER = "offer";
	public final static String TYPE_VIDEO = "video";
	public final static String TYPE_COUPON = "coupon";
}
