/*
 * Describes one downloadable patch package: its URL, pri, md5, size and version, all kept as
 * strings. HotPatchBusiness requires a non-empty URL and a positive numeric size before passing it
 * on.
 */
package com.taobao.updatecenter.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HotPatchInfo implements Cloneable, IMTOPDataObject {
	private String packageUrl;
	private String pri;
	private String md5;
	private String size;
	private String version;
	

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public String getPri() {
		return pri;
	}

	public void setPri(String pri) {
		this.pri = pri;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Uses Object.clone, which works because the class implements Cloneable, giving a shallow
	 * field-by-field copy. The fields are immutable Strings, so the copy is independent of the
	 * original. Null is returned only if cloning throws or the result is not a HotPatchInfo.
	 */
	public HotPatchInfo copy() {
		Object object = null;
		try {
			object = super.clone();
		} catch (CloneNotSupportedException e) {
		}

		if (object == null) {
			return null;
		}
		if (object instanceof HotPatchInfo) {
			return (HotPatchInfo) object;
		} else {
			return null;
		}
	}
	
}
