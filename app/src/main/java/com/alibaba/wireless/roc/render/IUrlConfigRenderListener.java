/*
 * Same callbacks as IPageRenderListener except getOldPageDO, so implementers only receive events
 * and never hand a page config back.
 */
package com.alibaba.wireless.roc.render;

import com.alibaba.wireless.roc.model.PageConfigDO;

public interface IUrlConfigRenderListener {

	void onRenderPage(PageConfigDO pageConfigDO);

	void onRefreshPage();

	void onNoNet();

	void onNoData();

	void onLoaded();

	void onLoading();

    void onRenderCompleted();
}
