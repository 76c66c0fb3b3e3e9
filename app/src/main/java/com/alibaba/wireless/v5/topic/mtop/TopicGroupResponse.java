/*
 * Wraps a TopicGroupResponseData as an MTOP response, and getData returns the same object as
 * getData_2, typed as Object.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class TopicGroupResponse extends BaseOutDo{

	private TopicGroupResponseData data;

	@Override
	public Object getData() {
		return getData_2();
	}

	public TopicGroupResponseData getData_2() {
		return data;
	}

	public void setData(TopicGroupResponseData data) {
		this.data = data;
	}
	
}
