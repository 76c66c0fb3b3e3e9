/*
 * Wraps a contact for display. When a Contact proxy is set, the getters for identity, name,
 * avatar, signature, type, group, app key and profile time read the proxy. Only without a proxy do
 * they fall back to local fields or fixed defaults. The static converters wrap Contacts through
 * setProxy, which also copies the first character and avatar path into fields.
 * updateUserModelProfile copies a fetched profile into local fields through setters. Most other
 * profile and job fields are plain stored values, and getDataType returns 1, against 2 for
 * TribeModel.
 */
package com.alibaba.wireless.wangwang.model;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.contact.IProfileContact;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.IIndexSectionData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UserModel extends BaseContactsModel implements IBaseData, IIndexSectionData {
	public static final int TYPE_STRANGER = 0; // 非好友
	public static final int TYPE_FRIEND = 1; // 好友

	private static final long serialVersionUID = 3055425158711202841L;

	static {
		// Runs once when the class is initialized.
		ReportUtil.addClassCallTime(180757855);
		ReportUtil.addClassCallTime(-1639967062);
		ReportUtil.addClassCallTime(-1936960886);
	}

	private String loginId;
	private String nickName;
	private String headPath;
	private String selfDesc;
	private String company;
	/**
	 * 用户类型：1-好友，0-非好友
	 */
	private int type;
	private String shopUrl;
	private String shopName;
	private int buyerRank;
	private int buyerLevel;

	/** Row id of the stored contact; 0 for one that is not stored */
	private long id;
	private long groupId;
	private String firstChar;
	private long lastUpdateProfile;

	/** 在线状态 */
	private int onLineStatus;

	private String telephone;
	private String jobAddress;

	// Profile fields kept in the user table; they stay at their defaults until the table or a
	// profile fills them.
	/** Whether the profile has an avatar (1) or not (0) */
	private int hadHead;
	private String fullName;
	private String shortName;
	/** -1 while unknown, so partial updates leave the stored value alone */
	private int sex = -1;
	private String provice;
	private String region;
	private String email;
	/** Whether the contact info is shown (1, the default) or hidden (0) */
	private int contactInfoShowFlag = 1;
	/** Whether the work info is shown (1, the default) or hidden (0) */
	private int workInfoShowFlag = 1;
	private int liveness;
	private String birthday;
	private String bloodType;
	private String animal;
	private String constellation;
	private String homePostCode;
	private String homeAddress;
	private String webAddress;
	private String job;
	private String jobMainBusiness;
	private String jobTelephone;
	private String jobFax;
	private String jobEmail;
	private String jobPostCode;
	private String jobWebAddress;
	private String jobDepartment;
	private String jobTitle;
	private String inetrest;

	/**
	 * Backing contact, written only by setProxy; while it is non-null it takes precedence over the
	 * local fields in every getter that checks it.
	 */
	private Contact proxy;

	/**
	 * With a proxy this is the contact's user id, while getFullUserId and getID return its lid;
	 * without a proxy all three return loginId.
	 */
	public String getUserId() {
		return proxy == null ? loginId : proxy.getUserId();
	}

	public String getFullUserId() {
		return proxy == null ? loginId : proxy.getLid();
	}

	public void setLoginId(final String loginId) {
		this.loginId = loginId;
	}

	/**
	 * Only a null nickName falls back to the name derived from loginId; an empty string set
	 * through setNickName is returned as is.
	 */
	public String getNickName() {
		// 无联系人时优先用设置的昵称，否则由 loginId 得出
		return proxy == null ? this.nickName == null ? WWAliUtil.getName(loginId) : this.nickName : proxy
				.getShowName();
	}

	public void setNickName(final String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Returns the proxy's user name only when it is non-empty and differs from getUserId. For
	 * example, user id "abc" with user name "abc" gives "", and with "Bob" gives "Bob"; the result
	 * is never null.
	 */
	@Override
	public String getRemarkName() {
		String originName = getUserId();
		if (null != proxy && !TextUtils.isEmpty(proxy.getUserName()) && !proxy.getUserName().equals(originName)) {
			return proxy.getUserName();
		} else {
			return "";
		}
	}

	@Override
	public String getName() {
		return getNickName();
	}

	/**
	 * The proxy's avatar path replaces the stored one, and one fixed image address is reported as
	 * empty. A null path becomes "", so callers never receive null.
	 */
	@Override
	public String getHeadPath() {
		String headPathString = this.headPath;
		if (proxy != null) {
			headPathString = proxy.getAvatarPath();
		}
		if ("http://img02.taobaocdn.com/tps/i2/T1zHHoXapqXXbCFbsb-100-100.jpg_120x120.jpg".equals(headPathString)) {
			headPathString = "";
		}
		return headPathString == null ? "" : headPathString;
	}

	/**
	 * Reads the proxy's profile-exists flag and is false without a proxy; it does not consult the
	 * int field that getHadHead returns.
	 */
	public boolean hadHead() {
		if (proxy == null) {
			return false;
		}
		return proxy.isProfileExists();
	}

	/**
	 * Same source as getFullUserId: the proxy's lid, or loginId without a proxy.
	 */
	@Override
	public String getID() {
		return proxy == null ? loginId : proxy.getLid();
	}

	public void setHeadPath(final String headPath) {
		this.headPath = headPath;
	}

	/**
	 * Without a proxy this is always the empty string.
	 */
	public String getSelfDesc() {
		return proxy == null ? "" : proxy.getSignatures();
	}

	public void setSelfDesc(final String selfDesc) {
		this.selfDesc = selfDesc;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(final String company) {
		this.company = company;
	}

	/**
	 * Without a proxy the contact counts as TYPE_STRANGER.
	 */
	public int getType() {
		return proxy == null ? TYPE_STRANGER : proxy.getType();
	}

	public void setType(final int type) {
		this.type = type;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(final String shopName) {
		this.shopName = shopName;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(final String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public int getBuyerRank() {
		return buyerRank;
	}

	public void setBuyerRank(final int buyerRank) {
		this.buyerRank = buyerRank;
	}

	public int getBuyerLevel() {
		return buyerLevel;
	}

	public void setBuyerLevel(final int buyerLevel) {
		this.buyerLevel = buyerLevel;
	}

	public long getId() {
		return id;
	}

	public void setId(final long id) {
		this.id = id;
	}

	/**
	 * Taken from the proxy, 0 without one.
	 */
	public long getGroupId() {
		return proxy == null ? 0 : proxy.getGroupId();
	}

	public void setGroupId(final long groupId) {
		this.groupId = groupId;
	}

	/**
	 * Taken from the proxy, 0 without one.
	 */
	public long getLastUpdateProfile() {
		return proxy == null ? 0 : proxy.getLastUpdateProfile();
	}

	public void setLastUpdateProfile(final long lastUpdateProfile) {
		this.lastUpdateProfile = lastUpdateProfile;
	}

	public int getOnLineStatus() {
		return onLineStatus;
	}

	public void setOnLineStatus(final int onLineStatus) {
		this.onLineStatus = onLineStatus;
	}

	/** 获得手机号 */
	public String getTelephone() {
		return telephone;
	}

	/** 设置手机号 */
	public void setTelephone(final String telephone) {
		this.telephone = telephone;
	}

	/** 获得jobAddress */
	public String getJobAddress() {
		return jobAddress;
	}

	/** 设置jobAddress */
	public void setJobAddress(final String jobAddress) {
		this.jobAddress = jobAddress;
	}

	/**
	 * A null contact gives null; otherwise the contact becomes the proxy, so the getters read it
	 * directly.
	 */
	public static UserModel transferIWxContactToUserModel(final Contact iWxContact) {
		if (iWxContact == null) {
			return null;
		}
		UserModel userModel = new UserModel();
		userModel.setProxy(iWxContact);
		return userModel;
	}

	/**
	 * Each element is cast to Contact before wrapping, so any other IWxContact type throws
	 * ClassCastException, and a null element becomes a null entry. Input that
	 * CollectionUtil.isEmpty reports empty gives null rather than an empty list.
	 */
	public static List<UserModel> transferIWxContactToUserModelList(final List<IWxContact> iWxContactList) {
		if (CollectionUtil.isEmpty(iWxContactList)) {
			return null;
		}
		List<UserModel> userModelList = new ArrayList<>();
		for (int i = 0; i < iWxContactList.size(); i++) {
			userModelList.add(transferIWxContactToUserModel((Contact) iWxContactList.get(i)));
		}
		return userModelList;
	}

	public String getFirstChar() {
		return firstChar;
	}

	public void setFirstChar(final String firstChar) {
		this.firstChar = firstChar;
	}

	/**
	 * Null when there is no proxy.
	 */
	public String getAppKey() {
		return proxy == null ? null : proxy.getAppKey();
	}

	public Contact getProxy() {
		return proxy;
	}

	/**
	 * Expects a non-null contact. It also copies the contact's first character and avatar path
	 * into the local fields, so getFirstChar returns that value until setFirstChar changes it.
	 */
	public void setProxy(final Contact proxy) {
		this.proxy = proxy;
		this.firstChar = proxy.getFirstChar();
		this.headPath = proxy.getAvatarPath();
	}

	/**
	 * Copies a fetched profile into the model (a new one when null) and stamps the update time,
	 * which tells when the profile is next due for a refresh.
	 */
	public static UserModel updateUserModelProfile(UserModel userModel, IProfileContact profile) {
		if (userModel == null) {
			userModel = new UserModel();
		}
		// A null profile returns the model untouched, or a blank new one when none was passed.
		if (profile == null) {
			return userModel;
		}
		// These setters change only local fields; if a proxy is already set, the getters for user
		// id, name, avatar and self description keep reading the proxy.
		userModel.setLoginId(profile.getLid());
		userModel.setNickName(profile.getProfileName());
		userModel.setHeadPath(profile.getAvatarUrl());
		userModel.setSelfDesc(profile.getSelfDesc());
		userModel.setSex(profile.getGender());
		userModel.setRegion(profile.getRegion());
		userModel.setShopName(profile.getShopName());
		userModel.setShopUrl(profile.getShopUrl());
		// The cast narrows the profile's buyer rank to int.
		userModel.setBuyerRank((int) profile.getBuyerRank());
		userModel.setLastUpdateProfile(System.currentTimeMillis());
		return userModel;
	}

	/** Sets the login id that getUserId returns while there is no proxy. */
	public void setUserId(final String userId) {
		// Writes the same field as setLoginId.
		this.loginId = userId;
	}

	public int getHadHead() {
		return hadHead;
	}

	public void setHadHead(final int hadHead) {
		this.hadHead = hadHead;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(final String fullName) {
		this.fullName = fullName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(final String shortName) {
		this.shortName = shortName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(final int sex) {
		this.sex = sex;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(final String provice) {
		this.provice = provice;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(final String region) {
		this.region = region;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public int getContactInfoShowFlag() {
		return contactInfoShowFlag;
	}

	public void setContactInfoShowFlag(final int contactInfoShowFlag) {
		this.contactInfoShowFlag = contactInfoShowFlag;
	}

	public int getWorkInfoShowFlag() {
		return workInfoShowFlag;
	}

	public void setWorkInfoShowFlag(final int workInfoShowFlag) {
		this.workInfoShowFlag = workInfoShowFlag;
	}

	public int getLiveness() {
		return liveness;
	}

	public void setLiveness(final int liveness) {
		this.liveness = liveness;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(final String birthday) {
		this.birthday = birthday;
	}

	public String getBloodType() {
		return bloodType;
	}

	public void setBloodType(final String bloodType) {
		this.bloodType = bloodType;
	}

	public String getAnimal() {
		return animal;
	}

	public void setAnimal(final String animal) {
		this.animal = animal;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(final String constellation) {
		this.constellation = constellation;
	}

	public String getHomePostCode() {
		return homePostCode;
	}

	public void setHomePostCode(final String homePostCode) {
		this.homePostCode = homePostCode;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(final String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public String getWebAddress() {
		return webAddress;
	}

	public void setWebAddress(final String webAddress) {
		this.webAddress = webAddress;
	}

	public String getJob() {
		return job;
	}

	public void setJob(final String job) {
		this.job = job;
	}

	public String getJobMainBusiness() {
		return jobMainBusiness;
	}

	public void setJobMainBusiness(final String jobMainBusiness) {
		this.jobMainBusiness = jobMainBusiness;
	}

	public String getJobTelephone() {
		return jobTelephone;
	}

	public void setJobTelephone(final String jobTelephone) {
		this.jobTelephone = jobTelephone;
	}

	public String getJobFax() {
		return jobFax;
	}

	public void setJobFax(final String jobFax) {
		this.jobFax = jobFax;
	}

	public String getJobEmail() {
		return jobEmail;
	}

	public void setJobEmail(final String jobEmail) {
		this.jobEmail = jobEmail;
	}

	public String getJobPostCode() {
		return jobPostCode;
	}

	public void setJobPostCode(final String jobPostCode) {
		this.jobPostCode = jobPostCode;
	}

	public String getJobWebAddress() {
		return jobWebAddress;
	}

	public void setJobWebAddress(final String jobWebAddress) {
		this.jobWebAddress = jobWebAddress;
	}

	public String getJobDepartment() {
		return jobDepartment;
	}

	public void setJobDepartment(final String jobDepartment) {
		this.jobDepartment = jobDepartment;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(final String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getInetrest() {
		return inetrest;
	}

	public void setInetrest(final String inetrest) {
		this.inetrest = inetrest;
	}

	/**
	 * Null without a proxy.
	 */
	public String getUserProfileName() {
		if (proxy != null) {
			return proxy.getUserProfileName();
		}
		return null;
	}

	/**
	 * With a proxy it uses the contact's own remark name, falling back to WWAliUtil.getName of the
	 * proxy's user id when that is empty; without a proxy it returns getNickName's result. It
	 * differs from getRemarkName, which compares the proxy's user name with the user id.
	 */
	public String getShowNameNew() {
		String name = null;
		if (getProxy() != null) {
			name = getProxy().getRemarkName();
			if (TextUtils.isEmpty(name))
				name = WWAliUtil.getName(getProxy().getUserId());
		} else {
			name = getNickName();
		}
		return name;
	}

	/**
	 * Fixed at 1 for users, against 2 for TribeModel.
	 */
	@Override
	public int getDataType() {
		return 1;
	}
}
