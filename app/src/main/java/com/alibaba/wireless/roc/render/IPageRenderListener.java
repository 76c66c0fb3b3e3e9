/*
 * Callbacks through which a page renderer reports rendering, refresh, loading, no-network and
 * no-data states.
 */
package com.alibaba.wireless.roc.render;

import com.alibaba.wireless.roc.model.PageConfigDO;

public interface IPageRenderListener {
	void onRenderPage(PageConfigDO pageConfigDO);

	/**
	 * The only method here that returns a value: the implementer supplies a page config back to
	 * the caller.
	 */
	PageConfigDO getOldPageDO();

	void onRefreshPage();

	void onNoNet();

	void onNoData();

	void onLoaded();

	void onLoading();

    void onRenderCompleted();
}
