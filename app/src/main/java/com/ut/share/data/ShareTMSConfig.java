/*
 * Decides whether a platform may appear in the share panel, using a set of disabled platforms
 * copied once at construction.
 */
package com.ut.share.data;

import android.content.Context;

import com.ut.share.SharePlatform;

import java.util.HashSet;
import java.util.Set;

/**
 * 控制分享面板中哪些平台可用
 * 
 */
public class ShareTMSConfig {
	/**
	 * Entries must be lowercase, since callers match them against lowercased package names.
	 */
	public static Set<String> WEIBO_PACKAGES = new HashSet<String>();
	static {
		WEIBO_PACKAGES.add("com.sina.weibo");
		WEIBO_PACKAGES.add("com.sina.weibog3");
	}
	
	private Context mContext;
	// 哪些平台关闭了
	private Set<SharePlatform> mDisablePlatforms = new HashSet<SharePlatform>();
	
	public ShareTMSConfig(Context context, Set<SharePlatform> disablePlatforms) {
		this.mContext = context;
		if (disablePlatforms != null && !disablePlatforms.isEmpty()) {
			mDisablePlatforms.addAll(disablePlatforms);
		}
	}

	/**
	 * 判断平台是否支持
	 */
	public boolean support(SharePlatform platform) {
		// Any non-null platform outside the disabled set is a member of values() and yields true,
		// while null always yields false.
		if (!mDisablePlatforms.contains(platform)) {
			for (SharePlatform p : SharePlatform.values()){
				if (p == platform) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
}
