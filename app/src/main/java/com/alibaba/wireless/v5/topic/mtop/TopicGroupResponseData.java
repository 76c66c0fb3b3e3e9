/*
 * Carries the list of WapTopicGroupVO entries from a topic group reply; the list is stored as
 * given and stays null until set.
 */
package com.alibaba.wireless.v5.topic.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TopicGroupResponseData implements IMTOPDataObject {

	private List<WapTopicGroupVO> wapTopicGroupVO;

	public List<WapTopicGroupVO> getWapTopicGroupVO() {
		return wapTopicGroupVO;
	}

	public void setWapTopicGroupVO(List<WapTopicGroupVO> wapTopicGroupVO) {
		this.wapTopicGroupVO = wapTopicGroupVO;
	}

}
