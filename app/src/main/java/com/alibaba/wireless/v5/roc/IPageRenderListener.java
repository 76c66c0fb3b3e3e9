/*
 * Callbacks for reporting page load state (loading, loaded, no network, no data) and for rendering
 * or refreshing a page.
 */
package com.alibaba.wireless.v5.roc;

import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;

/**
 * 页面render和refresh监听器
 */
public interface IPageRenderListener {
	
	void onLoading();
	
	void onLoaded();
	
	void onNoNet();
	
	void onNoData();
	
	void renderPage(PageContainerDO pageContainer);
	
	void refreshPage();
	
	void refreshCompleted();
}
