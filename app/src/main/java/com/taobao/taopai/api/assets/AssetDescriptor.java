/*
 * Serializable holder for an asset's content id, name, zip file and material type. The content-id
 * and name getters return an empty string instead of null, while the path and type getters may
 * return null.
 */
package com.taobao.taopai.api.assets;

import java.io.File;
import java.io.Serializable;

/**
 * Asset 结构描述，存放结构信息
 *
 * */
public class AssetDescriptor implements Serializable {
	//存放tid
	public String tid;
	public String name;
	public File zipPath;
	public String materialType;

	public String getContentId() {
		return tid == null ? "" : tid;
	}

	public void setContentId(final String tid) {
		this.tid = tid;
	}

	public String getName() {
		return name != null ? name : "";
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Null until setPath is called.
	 */
	public File getPath() {
		return zipPath;
	}

	public void setPath(final File zipPath) {
		this.zipPath = zipPath;
	}

	public String getType() {
		return materialType;
	}

	public void setType(final String materialType) {
		this.materialType = materialType;
	}
}
