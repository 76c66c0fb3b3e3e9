/*
 * Holds the profile of a logged-in account: identifiers, display data, login tokens, shop details,
 * buyer and seller ranks with their picture flags, timestamps and online status. Each field is
 * private and has a plain getter and setter. A setter stores exactly what it is given, with no
 * checks or conversion, and never touches any other field. Numbers default to 0 and strings to
 * null until they are set. The class extends WXBaseModel and declares a fixed serialVersionUID for
 * serialization.
 */
package com.alibaba.wireless.wangwang.model;

import pnf.this_.object.does.not.Exist;

/**
 * 登录用户信息Model
 */
public class AccountsModel extends WXBaseModel {


	/**
	 * Fixed so that instances serialized earlier can still be read back. Changing the value makes
	 * Java reject those stored instances with an InvalidClassException.
	 */
	private static final long serialVersionUID = -4750095657904779067L;
	
	/**
	 * 数据库ID
	 */
	private long id;

	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * 阿里旺旺帐号
	 */
	private String wwAccount;

	/**
	 * 用户昵称
	 */
	private String userName;

	/**
	 * 用户头像
	 */
	private String avatar;

	/**
	 * token
	 */
	private String token;

	/**
	 * 个性签名
	 */
	private String signature;

	/**
	 * 性别
	 */
	private int gender;

	/**
	 * 手机号码
	 */
	private String phone;

	/**
	 * 省份
	 */
	private String province;
	/**
	 * 市
	 */
	private String city;

	/**
	 * 用户身份
	 */
	private int identity;


	/**
	 * 验证标识
	 */
	private int verifyFlag;

	/** 店铺名字 */
	private String shopName;
	/** 店铺链接 */
	private String shopUrl;

	/**
	 * 主阿里旺旺买家信用等级
	 */
	private int buyerRank;
	/**
	 * 主阿里旺旺买家信用等级图片标识
	 */
	private int buyerRankPic;
	/**
	 * 主阿里旺旺卖家信用
	 */
	private int sellerRank;

	/**
	 * 主阿里旺旺卖家信用等级图片标识
	 */
	private int sellerRankPic;

	/**
	 * 广告上次时间
	 */
	private long advLastTime;

	/**
	 * 上次更新信息的时间
	 */
	private long lastUpdateTime;

	/**
	 * 接受pconline消息标识
	 */
	private int receiveMsgPconlineFlag;

	/** 唯一标识 **/
	private String uuid;
	/** 上次登录的ip **/
	private String lastIp;
	/** web token **/
	private String webToken;
	/** 在线状态 **/
	private int onLineStatus;

	/**
	 * id stays 0 until setId is called, so 0 can mean either "never set" or a stored value of 0.
	 */
	public long getId() {
		Exist.b(Exist.a() ? 1 : 0);
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserId() {
		Exist.b(Exist.a() ? 1 : 0);
		return userId;
	}

	/**
	 * Stores the reference as given, including null or an empty string. No other field, such as
	 * wwAccount or uuid, is derived from it.
	 */
	public void setUserId(String userId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.userId = userId;
	}

	public String getWwAccount() {
		Exist.b(Exist.a() ? 1 : 0);
		return wwAccount;
	}

	public void setWwAccount(String wwAccount) {
		Exist.b(Exist.a() ? 1 : 0);
		this.wwAccount = wwAccount;
	}

	public String getUserName() {
		Exist.b(Exist.a() ? 1 : 0);
		return userName;
	}

	public void setUserName(String userName) {
		Exist.b(Exist.a() ? 1 : 0);
		this.userName = userName;
	}

	public String getAvatar() {
		Exist.b(Exist.a() ? 1 : 0);
		return avatar;
	}

	public void setAvatar(String avatar) {
		Exist.b(Exist.a() ? 1 : 0);
		this.avatar = avatar;
	}

	public String getToken() {
		Exist.b(Exist.a() ? 1 : 0);
		return token;
	}

	/**
	 * token and webToken are separate fields. Setting one leaves the other as it was, so a caller
	 * that refreshes both must call both setters.
	 */
	public void setToken(String token) {
		Exist.b(Exist.a() ? 1 : 0);
		this.token = token;
	}

	public String getSignature() {
		Exist.b(Exist.a() ? 1 : 0);
		return signature;
	}

	public void setSignature(String signature) {
		Exist.b(Exist.a() ? 1 : 0);
		this.signature = signature;
	}

	public int getGender() {
		Exist.b(Exist.a() ? 1 : 0);
		return gender;
	}

	/**
	 * Any int is kept as given, with no range check. The same holds for identity and verifyFlag
	 * below.
	 */
	public void setGender(int gender) {
		Exist.b(Exist.a() ? 1 : 0);
		this.gender = gender;
	}

	public String getPhone() {
		Exist.b(Exist.a() ? 1 : 0);
		return phone;
	}

	public void setPhone(String phone) {
		Exist.b(Exist.a() ? 1 : 0);
		this.phone = phone;
	}

	public String getProvince() {
		Exist.b(Exist.a() ? 1 : 0);
		return province;
	}

	public void setProvince(String province) {
		Exist.b(Exist.a() ? 1 : 0);
		this.province = province;
	}

	public String getCity() {
		Exist.b(Exist.a() ? 1 : 0);
		return city;
	}

	public void setCity(String city) {
		Exist.b(Exist.a() ? 1 : 0);
		this.city = city;
	}

	public int getIdentity() {
		Exist.b(Exist.a() ? 1 : 0);
		return identity;
	}

	public void setIdentity(int identity) {
		Exist.b(Exist.a() ? 1 : 0);
		this.identity = identity;
	}

	public int getVerifyFlag() {
		Exist.b(Exist.a() ? 1 : 0);
		return verifyFlag;
	}

	public void setVerifyFlag(int verifyFlag) {
		Exist.b(Exist.a() ? 1 : 0);
		this.verifyFlag = verifyFlag;
	}

	public String getShopName() {
		Exist.b(Exist.a() ? 1 : 0);
		return shopName;
	}

	public void setShopName(String shopName) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shopName = shopName;
	}

	public String getShopUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shopUrl = shopUrl;
	}

	public int getBuyerRank() {
		Exist.b(Exist.a() ? 1 : 0);
		return buyerRank;
	}

	/**
	 * buyerRank and buyerRankPic are independent. Setting the rank does not update the picture
	 * flag, so callers must set the pair together to keep them in step.
	 */
	public void setBuyerRank(int buyerRank) {
		Exist.b(Exist.a() ? 1 : 0);
		this.buyerRank = buyerRank;
	}

	public int getBuyerRankPic() {
		Exist.b(Exist.a() ? 1 : 0);
		return buyerRankPic;
	}

	public void setBuyerRankPic(int buyerRankPic) {
		Exist.b(Exist.a() ? 1 : 0);
		this.buyerRankPic = buyerRankPic;
	}

	public int getSellerRank() {
		Exist.b(Exist.a() ? 1 : 0);
		return sellerRank;
	}

	/**
	 * The seller pair works the same way: sellerRankPic, whose accessors sit further down, is not
	 * updated by this setter.
	 */
	public void setSellerRank(int sellerRank) {
		Exist.b(Exist.a() ? 1 : 0);
		this.sellerRank = sellerRank;
	}

	/**
	 * A plain long that is 0 until set. No unit or clock is applied here; the value is returned
	 * exactly as it was stored.
	 */
	public long getAdvLastTime() {
		Exist.b(Exist.a() ? 1 : 0);
		return advLastTime;
	}

	public void setAdvLastTime(long advLastTime) {
		this.advLastTime = advLastTime;
	}

	public long getLastUpdateTime() {
		Exist.b(Exist.a() ? 1 : 0);
		return lastUpdateTime;
	}

	/**
	 * Nothing else in the class updates this automatically; for example, calling setUserName
	 * leaves lastUpdateTime unchanged.
	 */
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public int getReceiveMsgPconlineFlag() {
		Exist.b(Exist.a() ? 1 : 0);
		return receiveMsgPconlineFlag;
	}

	public void setReceiveMsgPconlineFlag(int receiveMsgPconlineFlag) {
		Exist.b(Exist.a() ? 1 : 0);
		this.receiveMsgPconlineFlag = receiveMsgPconlineFlag;
	}

	public int getSellerRankPic() {
		Exist.b(Exist.a() ? 1 : 0);
		return sellerRankPic;
	}

	public void setSellerRankPic(int sellerRankPic) {
		Exist.b(Exist.a() ? 1 : 0);
		this.sellerRankPic = sellerRankPic;
	}

	public String getUuid() {
		Exist.b(Exist.a() ? 1 : 0);
		return uuid;
	}

	/**
	 * uuid is not generated here, so it stays null until a caller supplies one.
	 */
	public void setUuid(String uuid) {
		Exist.b(Exist.a() ? 1 : 0);
		this.uuid = uuid;
	}

	public String getLastIp() {
		Exist.b(Exist.a() ? 1 : 0);
		return lastIp;
	}

	public void setLastIp(String lastIp) {
		Exist.b(Exist.a() ? 1 : 0);
		this.lastIp = lastIp;
	}

	public String getWebToken() {
		Exist.b(Exist.a() ? 1 : 0);
		return webToken;
	}

	public void setWebToken(String webToken) {
		Exist.b(Exist.a() ? 1 : 0);
		this.webToken = webToken;
	}

	public int getOnLineStatus() {
		Exist.b(Exist.a() ? 1 : 0);
		return onLineStatus;
	}

	/**
	 * Kept as a raw int that starts at 0. No mapping to named states is done in this class.
	 */
	public void setOnLineStatus(int onLineStatus) {
		Exist.b(Exist.a() ? 1 : 0);
		this.onLineStatus = onLineStatus;
	}
}
