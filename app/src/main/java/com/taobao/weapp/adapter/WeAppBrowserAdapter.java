package com.taobao.weapp.adapter;

import java.io.Serializable;
import java.util.Map;

/**
 * Host-side hook that opens a URL in a browser page; how params and ext are used is left to the
 * implementation.
 */
public interface WeAppBrowserAdapter {

	/**
	 * 在浏览器内打开URL
	 * @param urlString 目的地址
	 * @param title 页面标题
	 * @param showNavBar 是否显示顶部导航栏
	 * @param showToolBar 是否显示底部工具栏
	 * @param params 传递的参数
	 * @param ext 扩展数据
	 */
	void gotoBrowser(String urlString,
			String title,
			boolean showNavBar,
			boolean showToolBar,
			Map<String, Serializable> params,
			Map<String, Serializable> ext);
}
