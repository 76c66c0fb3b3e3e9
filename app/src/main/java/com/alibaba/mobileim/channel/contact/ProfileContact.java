/*
 * Holds one contact's profile as filled by ContactProfilePacker and read through the
 * IProfileContact getters. Most members are plain setters and getters over private fields. Three
 * getters build display text instead, from the shop discount, points and free shipping, the
 * buyer's membership level, and the shop creation time, using string resources reached through
 * SysUtil. Fields that are never set keep their defaults: null, 0, false, or the explicit -2 for
 * gender and -1 for identity.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.sdk.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfileContact implements IProfileContact {
    private String userName;
    private String avatarUrl;
    private String selfDesc;
    /**
     * Stays -2 until setGender is called; ContactProfilePacker does not call it.
     */
    private int gender = -2;
    private String region;
    private String userId;
    /**
     * Null until setContactExt is called. The getter returns the stored list reference itself.
     */
    private List<IContactExt> contactExt;
    // 公众帐号相关属性
    private String pubAccountName;
    private String pubAccountContent;
    private long pubAccountId;
    /**
     * -1 means the reply carried no "identity". The field is protected, so subclasses can read or
     * change it directly.
     */
    protected int userIdentity = -1;
    private String bgImg;
    /**
     * ContactProfilePacker stores -1 here when the reply has no "vip_level", so after that packer
     * runs a 0 can only come from the server.
     */
    private int vipLevel;

    private String shopName;
    private String shopUrl;
    private long buyerRank;
    private String buyerImage;
    private long sellerRank;
    private String sellerRankImage;
    private String sellerPraiseRate;
    private String descriptionScore;
    private int descriptionFlag;
    private String descriptionRate;
    private String serviceScore;
    private int serviceFlag;
    private String serviceRate;
    private String deliveryScore;
    private int deliveryFlag;
    private String deliveryRate;
    /**
     * Defaults to 0, but ContactProfilePacker writes 2 when "pub_follow_flag" is missing.
     */
    private int followFlag;
    private byte isAliEmployee;//是否是阿里集团员工
    /**
     * These are boxed so that null can mean the reply had no such key. getBuyerRelation,
     * getShopBenefit and getCreateTime test for null before using them.
     */
    private Integer shopBuyerRelation;//店铺买家会员等级
    private Integer shopBuyerDiscount;//折扣
    private String shopBuyerPoint;//积分（店铺级别）
    /**
     * Primitive, so an absent key leaves false and getShopBenefit omits the free shipping item.
     */
    private boolean  shopBuyerFreePostage;//是否享有包邮特权
    private Long shopCreateTime;//店铺创建时间

    static {
        ReportUtil.addClassCallTime(894920794);
        ReportUtil.addClassCallTime(972824893);
    }

    /**
     * Protected, so objects are created only in this package, as ContactProfilePacker does, or by
     * subclasses.
     */
    protected ProfileContact() {
    }

	public void setShopBuyerRelation(Integer shopBuyerRelation) {
		this.shopBuyerRelation = shopBuyerRelation;
	}
	public void setShopBuyerDiscount(Integer shopBuyerDiscount) {
		this.shopBuyerDiscount = shopBuyerDiscount;
	}
	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setShopBuyerFreePostage(Boolean shopBuyerFreePostage) {
		this.shopBuyerFreePostage = shopBuyerFreePostage;
	}
	public void setShopBuyerPoint(String shopBuyerPoint) {
		this.shopBuyerPoint = shopBuyerPoint;
	}
	public void setShopCreateTime(Long shopCreateTime) {
		this.shopCreateTime = shopCreateTime;
	}

	@Override
	public String getShopBenefit() {
		// Collects up to three items in a fixed order: discount, points, free shipping.
		List<String> preferents = new ArrayList<String>();
		if(shopBuyerDiscount != null){
			// The stored value is in hundredths: 850 becomes 8.5, giving "8.5" followed by the
			// discount suffix string.
			float discount = shopBuyerDiscount/100.0f;
			// Values of 1000 or more give 10.0 or above and are left out, so no discount item
			// appears. Negative values still pass this check.
			if(discount < 10){
				preferents.add(discount + SysUtil.getApplication().getString(R.string.wxsdk_fracture));
			}
		}
		if(shopBuyerPoint != null){
			// The points text is used as received, followed by its suffix string.
			preferents.add(shopBuyerPoint + SysUtil.getApplication().getString(R.string.wxsdk_integral));
		}
		if(shopBuyerFreePostage){
			preferents.add(SysUtil.getApplication().getString(R.string.wxsdk_free_shipping));
		}

		StringBuilder builder = new StringBuilder();
		// Items are joined with one space between them. Discount 850 and points "200" give two
		// items separated by a single space; with no items the result is the empty string, never
		// null.
		if(!preferents.isEmpty()){
			int index = 0;
			for(String item : preferents){
				if(index > 0)
					builder.append(" ");
				builder.append(item);
				index++;
			}
		}
		return builder.toString();
	}

	@Override
	public String getBuyerRelation() {
		// Null means the reply had no "shop_buyer_relation", and the result is then the empty
		// string.
		if(shopBuyerRelation == null)
			return "";

		String isMember = "";
		// Only 1 to 4 map to member titles; 0, 5 or any other value also returns the empty string.
		if(shopBuyerRelation == 1){
			isMember = SysUtil.getApplication().getString(R.string.wxsdk_normal_members);
		}else if(shopBuyerRelation == 2){
			isMember = SysUtil.getApplication().getString(R.string.wxsdk_high_members);
		}else if (shopBuyerRelation == 3){
			isMember = SysUtil.getApplication().getString(R.string.wxsdk_vip_members);
		}else if(shopBuyerRelation == 4){
			isMember = SysUtil.getApplication().getString(R.string.wxsdk_extreme_members);
		}
		return isMember;
	}

	@Override
	public String getCreateTime() {
		if(shopCreateTime == null){
			return "";
		}
		// Returns the raw number as decimal text with no date formatting, so 12345 gives "12345".
		return String.valueOf(shopCreateTime);
	}

    public void setProfileName(String userName) {
        this.userName = userName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setSelfDesc(String selfDesc) {
        this.selfDesc = selfDesc;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public String getProfileName() {
        return userName;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String getSelfDesc() {
        return selfDesc;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getLid() {
        return userId;
    }

    @Override
    public int getGender() {
        return gender;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public String getPubAccountName() {
        return pubAccountName;
    }

    @Override
    public String getPubAccountContent() {
        return pubAccountContent;
    }

    @Override
    public List<IContactExt> getContactExt() {
        return contactExt;
    }

    public void setContactExt(List<IContactExt> contactExt) {
        this.contactExt = contactExt;
    }

    @Override
    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    @Override
    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setPubAccountName(String pubAccountName) {
        this.pubAccountName = pubAccountName;
    }

    public void setPubAccountContent(String pubAccountContent) {
        this.pubAccountContent = pubAccountContent;
    }

    @Override
    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    @Override
    public long getBuyerRank() {
        return buyerRank;
    }

    public void setBuyerRank(long buyerRank) {
        this.buyerRank = buyerRank;
    }

    @Override
    public String getBuyerImg() {
        return buyerImage;
    }

    public void setBuyerImg(String buyerImg) {
        this.buyerImage = buyerImg;
    }

    @Override
    public long getSellerRank() {
        return sellerRank;
    }

    public void setSellerRank(long sellerRank) {
        this.sellerRank = sellerRank;
    }

    @Override
    public String getSellerRankImage() {
        return sellerRankImage;
    }

    public void setSellerRankImage(String sellerRankImage) {
        this.sellerRankImage = sellerRankImage;
    }

    @Override
    public String getSellerPraiseRate() {
        return sellerPraiseRate;
    }

    public void setSellerPraiseRate(String sellerPraiseRate) {
        this.sellerPraiseRate = sellerPraiseRate;
    }

    @Override
    public String getDescriptionScore() {
        return descriptionScore;
    }

    public void setDescriptionScore(String descriptionScore) {
        this.descriptionScore = descriptionScore;
    }

    @Override
    public int getDescriptionFlag() {
        return descriptionFlag;
    }

    public void setDescriptionFlag(int descriptionFlag) {
        this.descriptionFlag = descriptionFlag;
    }

    @Override
    public String getDescriptionRate() {
        return descriptionRate;
    }

    public void setDescriptionRate(String descriptionRate) {
        this.descriptionRate = descriptionRate;
    }

    @Override
    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    @Override
    public int getServiceFlag() {
        return serviceFlag;
    }

    public void setServiceFlag(int serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    @Override
    public String getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(String serviceRate) {
        this.serviceRate = serviceRate;
    }

    @Override
    public String getDeliveryScore() {
        return deliveryScore;
    }

    public void setDeliveryScore(String deliveryScore) {
        this.deliveryScore = deliveryScore;
    }

    @Override
    public int getDeliveryFlag() {
        return deliveryFlag;
    }

    public void setDeliveryFlag(int deliveryFlag) {
        this.deliveryFlag = deliveryFlag;
    }

    @Override
    public String getDeliveryRate() {
        return deliveryRate;
    }

    public void setDeliveryRate(String deliveryRate) {
        this.deliveryRate = deliveryRate;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public int getVipLevel() {
        return vipLevel;
    }

    public void setPubAccountFollowFlag(int followFlag) {
        this.followFlag = followFlag;
    }

    @Override
    public int getPubAccountFollowFlag() {
        return followFlag;
    }

    @Override
    public long getPubAccountId() {
        return pubAccountId;
    }

    public void setPubAccountId(long id) {
        this.pubAccountId = id;
    }

    @Override
    public byte getIsAliEmployee() {
        return isAliEmployee;
    }

    public void setIsAliEmployee(byte isAliEmployee) {
        this.isAliEmployee = isAliEmployee;
    }
}
