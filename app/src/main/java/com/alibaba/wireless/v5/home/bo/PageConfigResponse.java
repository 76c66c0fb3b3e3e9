/*
 * Response wrapper holding one PageContainerDO, which CrossUIBO.getPageConfig reads and rejects
 * when its pid is "-1".
 */
package com.alibaba.wireless.v5.home.bo;

import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;

import mtopsdk.mtop.domain.BaseOutDo;

public class PageConfigResponse extends BaseOutDo {

	private PageContainerDO data;

	@Override
	public PageContainerDO getData() {
		return data;
	}

	public void setData(PageContainerDO data) {
		this.data = data;
	}
}
