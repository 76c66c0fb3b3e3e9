/*
 * Collects the content of one share for the executors to read: text, title, subject, links, a
 * picture in several forms, an encode entity and per-platform custom parameters. Values are set
 * either field by field or through the setShareInfo overloads, which overwrite several fields at
 * once. A later setShareInfo call can therefore replace what the individual setters stored.
 */
package com.ut.share.data;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ut.share.SharePlatform;
import com.ut.share.utils.ShareEncodeEntity;

import java.util.HashMap;
import java.util.Map;

public class ShareData {

	private String mText;
	private String mSubject;
	private String mMessageText;
	private String mTitle;
	private String mBusinessId;
	/**
	 * Only the setShareInfo overloads that take a pageName write a value here; the shorter ones
	 * store null.
	 */
	@Deprecated
	private String mPageName;
	private String mWrappedLink;
	private Bitmap mPic;
	
	private String mThumbPicUrl;
	
	public String getThumbPicUrl() {
		return mThumbPicUrl;
	}

	public void setThumbPicUrl(String mPicThumbUrl) {
		this.mThumbPicUrl = mPicThumbUrl;
	}

	private String mPicUrl;
	private String mLink;
	private Uri mPicUri;
	private Uri mQRCodeUri;

	private ShareEncodeEntity mEncodeEntity;

	/**
	 * Keyed by platform and name together, so the same name can hold different values for
	 * different platforms.
	 */
	private Map<ShareParamKey, Object> mShareParams = new HashMap<ShareParamKey, Object>();
	
	public void setEncodeInfo(ShareEncodeEntity content) {
		this.mEncodeEntity = content;
	}
	
	public void setMessageText(String messageText) {
		mMessageText = messageText;
	}

	public void setPic(Bitmap pic) {
		mPic = pic;
	}

	public void setPicUrl(String picUrl) {
		mPicUrl = picUrl;
	}
	
	public void setWrappedLink(String wrappedLink) {
		this.mWrappedLink = wrappedLink;
	}

	public void setQRCodeUri(Uri qrCodeUri) {
		mQRCodeUri = qrCodeUri;
	}
	
	public void setPicUri(Uri mPicUri) {
		this.mPicUri = mPicUri;
	}	

	/**
	 * Unlike setShareInfo, this stores the text unchanged, line feeds included.
	 */
	public void setText(String text) {
		mText = text;
	}

	/**
	 * 支持自定义参数
	 * @param platform 支持自定义参数SharePlatform
	 * @param key 参数名称
	 * @param value 值
	 */
	public void addCustomParam(SharePlatform platform, String key, Object value) {
		ShareParamKey pk = new ShareParamKey(platform, key);
		// A second put with the same platform and key replaces the earlier value.
		mShareParams.put(pk, value);
	}
	
	/**
	 * @param map 支持批量自定义参数
	 */
	public void setCustomParams(Map<ShareParamKey, Object> map) {
		if (map == null || map.isEmpty()) {
			return;
		}
		// Entries already present under an equal key are overwritten.
		mShareParams.putAll(map);
	}
	
	public Map<ShareParamKey, Object> getCustomParams() {
		// Returns the internal map itself, so changes made by the caller affect this object.
		return this.mShareParams;
	}
	
	public Object getCustomParam(SharePlatform platform, String key) {
		ShareParamKey pk = new ShareParamKey(platform, key);
		return mShareParams.get(pk);
	}
	

	public void setShareInfo(String businessId, String title, String subject, String text, String link) {
		// Leaves mPic and mPicUrl as they were, unlike the picture overloads.
		setShareInfo(businessId, null, title, subject, text, link);
	}

	public void setShareInfo(String businessId, String pageName, String title,
			String subject, String text, String link) {
		this.mBusinessId = businessId;
		this.mPageName = pageName;
		this.mTitle = title;
		this.mSubject = subject;
		// Line feeds become spaces and null becomes the empty string, so "a\nb" is stored as "a
		// b"; carriage returns are kept.
		if (text != null) {
			this.mText = text.replace(DEC10, ' ');
		} else {
			this.mText = "";
		}
		this.mLink = link;
	}

	/**
	 * @param title 平台名称	合作类型	默认无
	 * @param text 分享内容描述
	 * @param pic 缩略图
	 * @param picUrl 缩略图URL
	 * @param link 展示链接，可有可无
	 * @param subject 平台名称	合作类型	默认无
	 */
	public void setShareInfo(String businessId, String title, String text,
			Bitmap pic, String picUrl, String link, String subject) {
		// The argument order differs from the five-argument text overload: subject comes last
		// here, after the picture and link.
		setShareInfo(businessId, null, title, text, pic, picUrl, link, subject);
	}

	/**
	 * @param title 平台名称	合作类型	默认无
	 * @param text 分享内容描述
	 * @param pic 缩略图
	 * @param picUrl 缩略图URL
	 * @param link 展示链接，可有可无
	 * @param subject 平台名称	合作类型	默认无
	 */
	public void setShareInfo(String businessId, String pageName,
			String title, String text, Bitmap pic, String picUrl, String link, String subject) {
		this.mBusinessId = businessId;
		this.mPageName = pageName;
		this.mTitle = title;
		if (text != null) {
			this.mText = text.replace(DEC10, ' ');
		} else {
			this.mText = "";
		}
		
		// Overwrites any picture or picture URL set earlier, with null if none is passed.
		this.mPic = pic;
		this.mPicUrl = picUrl;
		this.mLink = link;
		this.mSubject = subject;
	}
	
	public String getPageName() {
		return mPageName;
	}

	public String getBusinessId() {
		return mBusinessId;
	}

	public void setBusinessId(String mBusinessId) {
		this.mBusinessId = mBusinessId;
	}

	public String getTitle() {
		return mTitle;
	}
	
	public String getSubject() {
		return mSubject;
	}

	public String getText() {
		return mText;
	}

	public String getLink() {
		return mLink;
	}
	
	public String getMessageText() {
		return mMessageText;
	}
	
	public String getWrappedLink() {
		return mWrappedLink;
	}

	public Bitmap getPic() {
		return mPic;
	}

	public String getPicUrl() {
		return mPicUrl;
	}

	public Uri getPicUri() {
		return mPicUri;
	}
	
	public Uri getQRCodeUri() {
		return mQRCodeUri;
	}
	
	/**
	 * The line feed character, which setShareInfo replaces with a space in the text it is given.
	 */
	private static final char DEC10 = 10; 
	public ShareEncodeEntity getEncodeEntity() {
		return mEncodeEntity;
	}
}
