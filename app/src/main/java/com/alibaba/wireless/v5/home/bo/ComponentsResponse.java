/*
 * Response wrapper holding one ComponentDO as its data, stored by setData and returned by the
 * overridden getData.
 */
package com.alibaba.wireless.v5.home.bo;

import com.alibaba.wireless.library.widget.crossui.component.model.ComponentDO;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComponentsResponse extends BaseOutDo {

	private ComponentDO data;

	@Override
	public ComponentDO getData() {
		return data;
	}

	public void setData(ComponentDO data) {
		this.data = data;
	}
}
