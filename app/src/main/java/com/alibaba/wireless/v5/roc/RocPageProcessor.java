/*
 * Drives one page's config load and render through an IPageRenderListener. renderPage checks the
 * network, shows loading on a first load and requests the config. pageListener compares an MD5 of
 * the raw response with the last one, only asking for a refresh when it is unchanged and otherwise
 * storing and posting a new render. The saved pos and pageId let refresh() repeat the request
 * without cache, and pullToRefresh makes listener.refreshCompleted fire once per refresh.
 */
package com.alibaba.wireless.v5.roc;

import android.text.TextUtils;

import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.util.BasePageStartUpStatistics;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.v5.home.bo.CrossUIBO;
import com.alibaba.wireless.v5.home.bo.PageConfigResponse;

/**
 * 页面酷版面业务处理
 */
public class RocPageProcessor {
	
	private IPageRenderListener listener;
	/**
	 * Last requested position and page id; refresh() does nothing while both are empty.
	 */
	private String pos = "", pageId = "";
	private PageContainerDO pageContainer;
	private boolean pullToRefresh = false;
	/**
	 * MD5 of the last accepted response bytes, used to skip re-rendering an identical config.
	 */
	private String pageConfigMD5 = "";
	private long pageRequestTime = 0;
	private long pageConfigCacheTime;
	
	
	public RocPageProcessor(IPageRenderListener listener) {
		this.listener = listener;
		this.pageConfigCacheTime = 3600000;
	}
	
	public void refresh() {
		if (TextUtils.isEmpty(pos) && TextUtils.isEmpty(pageId)) {
			return;
		}
		pullToRefresh = true;
		renderPage(false, pos, pageId);
	}

	public void renderPage(boolean useCacheBeforeNetRequest, String pos, String pageId) {
		BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseCreateInitTimeEnd();
		BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseDataResponseTimeStart();
		
		this.pos = pos;
		this.pageId = pageId;
		if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
			listener.onNoNet();
			refreshCompleted();
			return;
		}
		long nowTime = System.currentTimeMillis();
		// The loading state only shows on a first load; pull-to-refresh and reloads over a page
		// already shown keep the current content.
		if (!pullToRefresh && pageContainer == null) {
			listener.onLoading();
		}
		pageRequestTime = nowTime;
		
		CrossUIBO.getPageConfig(useCacheBeforeNetRequest, pos, pageId, pageListener);
	}
	
	private void resetCacheTime(PageContainerDO pageContainerDO) {
		if (null != pageContainerDO && pageContainerDO.getCacheTime() != 0) {
			// Cache time arrives in minutes and replaces the one-hour default: 5 gives 5 * 60 *
			// 1000 = 300000 ms, and zero keeps the old value.
			pageConfigCacheTime = pageContainerDO.getCacheTime() * 60 * 1000;
		}
	}

	private void handleResult(PageContainerDO page) {
		if (page != null) {
			if (page.getRootComponent() == null) {
				listener.onNoData();
				refreshCompleted();
				return;
			}
			pageContainer = page;
			// Rendering is posted through Handler_, so refreshCompleted below can run before the
			// listener actually renders.
			Handler_.getInstance().post(new Runnable() {
				public void run() {
					renderPage(page);
				}
			});
		}
		refreshCompleted();
	}
	
	public void renderPage(PageContainerDO page) {
		listener.renderPage(page);
	}
	
	public void refreshPage() {
		listener.refreshPage();
	}
	
	private void refreshCompleted() {
		if (pullToRefresh) {
			pullToRefresh = false;
			listener.refreshCompleted();
		}
	}
	
	private NetDataListener pageListener = new NetDataListener() {
		
		@Override
		public void onProgress(String desc, int size, int total) {

		}

		@Override
		public void onDataArrive(NetResult data) {
            BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseDataResponseTimeEnd();
            BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseDataRenderTimeStart();
			listener.onLoaded();
			PageConfigResponse pageResponse = (PageConfigResponse) data.getData();
			if (pageResponse == null) {
				// An empty response only reports no data when nothing has been rendered yet; an
				// existing page stays visible.
				if (pageContainer == null) {
					listener.onNoData();
				}
				refreshCompleted();
			}
			else {
				String newMD5 = MD5.getMD5(data.getBytedata());
				
				if (pageConfigMD5.equals(newMD5)) { //直接用本地数据
					refreshCompleted();
					refreshPage();
				} else {
					pageConfigMD5 = newMD5;
					PageContainerDO page = pageResponse.getData();
					resetCacheTime(page);
					handleResult(page);
				}
			}
		}
	};
}
