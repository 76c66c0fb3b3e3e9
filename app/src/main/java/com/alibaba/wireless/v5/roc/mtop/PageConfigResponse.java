/*
 * Holds the MTOP response whose data payload is a page container, exposed through the overridden
 * getData.
 */
package com.alibaba.wireless.v5.roc.mtop;

import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;

import mtopsdk.mtop.domain.BaseOutDo;

public class PageConfigResponse extends BaseOutDo {
	private PageContainerDO data;
	
	@Override
    public PageContainerDO getData() {
        return this.data;
    }

    public void setData(PageContainerDO data) {
        this.data = data;
    }
}
