/*
 * Wraps the getNavigationTab reply in a BaseOutDo subclass that stores one typed result object.
 * The untyped getData override returns the same reference as getTypedData, so both views stay in
 * step.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688TopicMarketsServiceGetNavigationTabResponse extends BaseOutDo{

	private Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResult data;

	@Override
	public Object getData() {
		return this.getTypedData();
	}

	public Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResult getTypedData() {
		return this.data;
	}

	public void setData(Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResult data) {
		this.data = data;
	}

}
