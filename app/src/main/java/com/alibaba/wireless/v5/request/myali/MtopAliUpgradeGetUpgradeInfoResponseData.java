/*
 * Carries the upgrade-info reply as a version string, a download URL, a byte size and a digest
 * string, each with a plain getter and setter.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliUpgradeGetUpgradeInfoResponseData implements IMTOPDataObject {

    /**
	 * 新版本号名称,如1.2.3
	 */
	private String version;
	/**
	 * Stored as text exactly as set, and nothing here parses or checks the URL.
	 */
	private String downloadUrl;

	/**
	 * 升级包的大小,单位为字节数.
	 */
	private long downloadSize;
	/**
	 * 升级包的摘要(MD5值).
	 */
	private String digest;

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	/**
	 * Returns 0 when no size was set, since the field is a primitive long.
	 */
	public long getDownloadSize() {
		return downloadSize;
	}
	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}
	public String getDigest() {
		return digest;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}

}
