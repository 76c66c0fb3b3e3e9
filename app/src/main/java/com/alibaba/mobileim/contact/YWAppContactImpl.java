/*
 * Holds a contact from another app, identified by a user id and an app key, with a show name and
 * prefix that are set afterwards through setters. The builder carries only the id and key, so a
 * new instance has a null show name and prefix, and getAvatarPath always returns null. Equality
 * and hash code use only user id and app key. Two instances that differ only in show name or
 * prefix are therefore equal, and changing the id or key through a setter while the object sits in
 * a hash set or map breaks lookup.
 */
package com.alibaba.mobileim.contact;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 其他应用中的联系人
 */
public class YWAppContactImpl implements IYWContact {

	private String mUserId;
	private String mShowName;
	private String mPrefix;
	private String mAppKey;

	static {
		ReportUtil.addClassCallTime(-795438604);
		ReportUtil.addClassCallTime(-1363441680);
	}
	
	/**
	 * Passes the id and key through unchanged, with no case folding; lowercasing happens in
	 * YWContactFactory before the builder is made.
	 */
	public static class YWAppContactImplBuilder {
		private String mUserId;
		private String mAppKey;

		static {
			ReportUtil.addClassCallTime(-1210084882);
		}
		
		public YWAppContactImplBuilder(String mUserId, String mAppKey) {
			this.mUserId = mUserId;
			this.mAppKey = mAppKey;
		}
		
		public String getmUserId() {
			return mUserId;
		}
		
		public String getmAppKey() {
			return mAppKey;
		}
	}
	
	public YWAppContactImpl(YWAppContactImplBuilder builder) {
		mUserId = builder.getmUserId();
		mAppKey = builder.getmAppKey();
	}
	
	@Override
	public String getShowName() {
		return mShowName;
	}
	
	public String getPrefix() {
		return mPrefix;
	}

	public void setPrefix(String prefix) {
		this.mPrefix = prefix;
	}

	@Override
	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public void setShowName(String showName) {
		this.mShowName = showName;
	}

	public void setAppKey(String appKey) {
		this.mAppKey = appKey;
	}

	@Override
	public String getAppKey() {
		return mAppKey;
	}

	@Override
	public String getAvatarPath() {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		// Comparing getClass rather than using instanceof means an instance of a subclass never
		// equals a YWAppContactImpl, even when the ids and keys match.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		YWAppContactImpl contact = (YWAppContactImpl) o;

		// Null-safe: two null user ids count as equal, while one null and one non-null id make the
		// contacts unequal.
		if (mUserId != null ? !mUserId.equals(contact.mUserId) : contact.mUserId != null) {
			return false;
		}
		return mAppKey != null ? mAppKey.equals(contact.mAppKey) : contact.mAppKey == null;
	}

	@Override
	public int hashCode() {
		// A null user id and a null app key give a hash of 0. The hash covers the same two fields
		// as equals.
		int code = mUserId != null ? mUserId.hashCode() : 0;
		code = 31 * code + (mAppKey != null ? mAppKey.hashCode() : 0);
		return code;
	}
}
