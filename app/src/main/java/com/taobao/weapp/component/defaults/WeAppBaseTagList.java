/*
 * Declares a tag-list container that adds no behavior of its own; construction goes straight to
 * WeAppContainer, so layout, binding and children all come from there.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.view.View;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;

import java.util.Map;

/**
 * 标签列表
 */
public class WeAppBaseTagList extends WeAppContainer {

	public WeAppBaseTagList(Activity context,
			WeAppComponentDO configurableViewDO, View parentView,
			WeAppEngine engine, Map<String, Object> initData) {
		super(context, configurableViewDO, parentView, engine, initData);
	}

}
