/*
 * Collects the play addresses of one video: a web URL, five per-device URL strings, and two
 * TBVideoDetailPlayInfo groups for Android pad and phone. All fields are public and also have
 * plain getters and setters. A TBVideoItem holds one instance as its videoPlayInfo.
 */
package com.taobao.video.vcp;

import pnf.this_.object.does.not.Exist;

/**
 * With no toString override, this object shows in TBVideoItem.toString in Object's default
 * class-and-hash form.
 */
public class TBVideoPlayInfo {
	/**
	 * Kept apart from the per-device addresses that the comment below groups as play information.
	 */
	public String webUrl;

	// 以下是播放信息
	public String flashUrl;
	public String ipadUrl;
	public String iphoneUrl;
	public String androidPadUrl;
	public String androidPhoneUrl;

	/**
	 * Despite the Url suffix, each of these two fields holds a TBVideoDetailPlayInfo with four
	 * strings rather than one address, and is null until set.
	 */
	public TBVideoDetailPlayInfo androidPadV23Url;
	public TBVideoDetailPlayInfo androidPhoneV23Url;

	public String getWebUrl() {
		Exist.mark(Exist.check() ? 1 : 0);
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.webUrl = webUrl;
	}

	public String getFlashUrl() {
		Exist.mark(Exist.check() ? 1 : 0);
		return flashUrl;
	}

	public void setFlashUrl(String flashUrl) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.flashUrl = flashUrl;
	}

	public String getIpadUrl() {
		Exist.mark(Exist.check() ? 1 : 0);
		return ipadUrl;
	}

	public void setIpadUrl(String ipadUrl) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.ipadUrl = ipadUrl;
	}

	public String getIphoneUrl() {
		Exist.mark(Exist.check() ? 1 : 0);
		return iphoneUrl;
	}

	public void setIphoneUrl(String iphoneUrl) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.iphoneUrl = iphoneUrl;
	}

	public String getAndroidPadUrl() {
		Exist.mark(Exist.check() ? 1 : 0);
		return androidPadUrl;
	}

	public void setAndroidPadUrl(String androidPadUrl) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.androidPadUrl = androidPadUrl;
	}

	public String getAndroidPhoneUrl() {
		Exist.mark(Exist.check() ? 1 : 0);
		return androidPhoneUrl;
	}

	public void setAndroidPhoneUrl(String androidPhoneUrl) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.androidPhoneUrl = androidPhoneUrl;
	}

	public TBVideoDetailPlayInfo getAndroidPadV23Url() {
		Exist.mark(Exist.check() ? 1 : 0);
		return androidPadV23Url;
	}

	public void setAndroidPadV23Url(TBVideoDetailPlayInfo androidPadV23Url) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.androidPadV23Url = androidPadV23Url;
	}

	public TBVideoDetailPlayInfo getAndroidPhoneV23Url() {
		Exist.mark(Exist.check() ? 1 : 0);
		return androidPhoneV23Url;
	}

	public void setAndroidPhoneV23Url(TBVideoDetailPlayInfo androidPhoneV23Url) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.androidPhoneV23Url = androidPhoneV23Url;
	}
}
