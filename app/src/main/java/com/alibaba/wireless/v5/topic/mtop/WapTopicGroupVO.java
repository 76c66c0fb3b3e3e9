/*
 * Holds one topic group as four string fields: banner URL, description, id and name. Each field is
 * null until its setter runs. Getters return exactly the reference last stored, with no checks.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WapTopicGroupVO implements IMTOPDataObject {

	/**
	 * The banner URL is kept as a plain string; nothing here checks its form.
	 */
	private String topicGroupBannerUrl = null;

	private String topicGroupDesc = null;

	private String topicGroupId = null;

	private String topicGroupName = null;

	public String getTopicGroupBannerUrl() {
		return topicGroupBannerUrl;
	}

	public void setTopicGroupBannerUrl(String topicGroupBannerUrl) {
		this.topicGroupBannerUrl = topicGroupBannerUrl;
	}

	public String getTopicGroupDesc() {
		return topicGroupDesc;
	}

	public void setTopicGroupDesc(String topicGroupDesc) {
		this.topicGroupDesc = topicGroupDesc;
	}

	public String getTopicGroupId() {
		return topicGroupId;
	}

	public void setTopicGroupId(String topicGroupId) {
		this.topicGroupId = topicGroupId;
	}

	public String getTopicGroupName() {
		return topicGroupName;
	}

	public void setTopicGroupName(String topicGroupName) {
		this.topicGroupName = topicGroupName;
	}

}
