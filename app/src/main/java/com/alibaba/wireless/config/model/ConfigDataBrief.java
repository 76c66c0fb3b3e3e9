/*
 * Serializable key for one configuration entry, made of a group, a data id and a last-modified
 * stamp, which are compared together to tell whether an entry differs. Each of the three fields
 * stays null unless a constructor or setter fills it.
 */
package com.alibaba.wireless.config.model;

import java.io.Serializable;

/**
 * 配置关键信息：
 * 	根据lastModified来确定配置是否需要推送更新
 */
public class ConfigDataBrief implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Leaves groupId and lastModified null, so equals returns false for this instance until they
	 * are set.
	 */
	public ConfigDataBrief(String dataId){
		this.dataId = dataId;
	}
	public ConfigDataBrief() {
	}
	
	public ConfigDataBrief(String groupId, String dataId, String lastModified) {		
		this.groupId = groupId;
		this.dataId = dataId;
		this.lastModified = lastModified;
	}

	/**
	 * groupId、dataId和lastModified都相同时才相等
	 */
	@Override
	public boolean equals(Object obj) {
		// Any null field on this side returns false, even when obj is this same instance.
		if(this.groupId == null || this.dataId == null || this.lastModified == null || !(obj instanceof ConfigDataBrief)){
			return false;
		}
		ConfigDataBrief other = (ConfigDataBrief)obj;
		// Null fields on the other side cannot throw here, because String.equals(null) returns
		// false.
		return this.groupId.equals(other.groupId) && this.dataId.equals(other.dataId) && this.lastModified.equals(other.lastModified);
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
	
	/**
	 * 分组Id
	 */
	private String groupId;
	/**
	 * 每一种配置的编码
	 */
	private String dataId;
	/**
	 * 描述该配置最后的修改时间
	 */
	private String lastModified;
}
