/*
 * Identifies a custom share parameter by platform and name, with equals and hashCode both built
 * from those two fields so that equal keys find the same HashMap entry.
 */
package com.ut.share.data;

import com.ut.share.SharePlatform;

public class ShareParamKey {

	private SharePlatform platform;
	private String key;

	public ShareParamKey(SharePlatform platform, String key) {
		this.platform = platform;
		this.key = key;
	}

	public SharePlatform getPlatform() {
		return platform;
	}

	/**
	 * Changing either field while the key sits in a map changes its hash, after which lookups for
	 * it no longer match.
	 */
	public void setPlatform(SharePlatform platform) {
		this.platform = platform;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + ((platform == null) ? 0 : platform.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ShareParamKey other = (ShareParamKey) obj;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		// Platforms are compared by identity, which is exact for enum constants.
		if (platform != other.platform)
			return false;
		return true;
	}

	
}
