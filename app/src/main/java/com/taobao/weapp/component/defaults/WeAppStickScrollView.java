/*
 * Lazy-load container whose view is a StickyScrollView. initView only creates that scroll view, so
 * children, data and lazy loading all follow WeAppLazyLoadContainer.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.view.View;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppLazyLoadContainer;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.view.StickyScrollView;

import java.util.Map;

/**
 * ConfigurableView对象
 * <p/>
 * 继承WeAppLazyLoadContainer，使用StickyScrollView进行显示
 */
public class WeAppStickScrollView extends WeAppLazyLoadContainer {


	public WeAppStickScrollView(Activity context, WeAppComponentDO wvd,
						   View parent, WeAppEngine engine, Map<String, Object> data) {
		super(context, wvd, parent, engine, data);
	}

	@Override
	protected void initView() {
		view = new StickyScrollView(context);
	}
}
