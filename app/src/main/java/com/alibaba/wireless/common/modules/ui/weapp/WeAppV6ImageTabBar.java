/*
 * Wraps an image tab bar view as a WeApp component that remembers its selected tab. On data
 * binding it reads the tab list and chooses the initial tab. A digit-only default index from the
 * data binding wins. Otherwise it uses the tab whose category equals the one stored in the data
 * pool under a per-view key. Clicking a tab records the index on the component data object and
 * writes that tab's category back to the same pool key, so later bindings reselect it.
 * Sticky-offset callbacks are forwarded to the inner tab layout.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.common.modules.ui.weapp.sticky.StickOffsetListener;
import com.alibaba.wireless.core.util.Log;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.List;
import java.util.Map;

public class WeAppV6ImageTabBar extends WeAppComponent implements StickOffsetListener {
	private V6ImageTabbarBiew v6ImageTabbarBiew;
	private List<JSONObject> mDataList;

	public WeAppV6ImageTabBar(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String,Object> initData) {
		super(context, configurableViewDO, parentView, engine, initData);
	}

	@Override
	protected void initView() {

		v6ImageTabbarBiew = new V6ImageTabbarBiew(context);
		v6ImageTabbarBiew.setAfterOnClickCallBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the position from the view inside the callback, after the view has updated
				// its current tab.
				setCurrentTableIndex(v6ImageTabbarBiew.getCurrentPosition());
			}
		});
		view = v6ImageTabbarBiew;
	}

	@Override
	protected void bindingCases() {
		super.bindingCases();
	}


	@Override
	protected void bindingData() {
		if (configurableViewDO != null) {
			if (ConfigUtils.isApkDebugable()) {
				WeAppLogUtils.printViewStateLog(this, "bindingData", true, "with ", configurableViewDO.dataBinding != null ? configurableViewDO.dataBinding.toString() : "");
			}
			// Stored first because getSelectedIndex and setCurrentTableIndex both read mDataList.
			mDataList = (List<JSONObject>) mDataManager.getDataSourceList(null);
			String defaultIndex = mDataManager.getDataBindingDO().getString(getDefaultIndexKeyName());

			// isDigitsOnly rejects values such as "-1" or "1a", which fall back to the data pool
			// lookup. A digit string beyond int range still makes Integer.valueOf throw, and the
			// parsed value is not checked against the list size.
			if (!TextUtils.isEmpty(defaultIndex) && TextUtils.isDigitsOnly(defaultIndex)) {
				v6ImageTabbarBiew.setData(mDataList, Integer.valueOf(defaultIndex));
			} else {
				v6ImageTabbarBiew.setData(mDataList, getSelectedIndex(mDataList));
			}
		}
	}


	/**
	 * Returns the first tab whose category equals the stored category. It returns 0 for an empty
	 * list, no stored value or no match.
	 */
	private int getSelectedIndex(List<JSONObject> dataList) {
		if (dataList == null || dataList.size() == 0) return 0;

		String tableId = mDataManager.getStringFromDataPool(getTabSelectedKeyname());

		if (tableId != null) {
			for (int i = 0; i < dataList.size(); i++) {
				JSONObject item = dataList.get(i);
				String category = item.getString("category");
				if (tableId.equals(category)) {
					return i;
				}
			}
		} else {
			// When nothing is stored yet, tab 0 is recorded as selected, seeding the pool with its
			// category.
			setCurrentTableIndex(0);
		}
		return 0;
	}

	private void setCurrentTableIndex(int index) {
		getConfigurableViewDO().setListIndex(index);
		if (mDataList != null) {
			// An index outside the list throws inside the try, and the exception is only logged.
			try {
				JSONObject item = mDataList.get(index);
				if (item != null) {
					String category = item.getString("category");
					if (category != null) {
						getEngine().getDataManager().putToDataPool(getTabSelectedKeyname(), category);
					}
				}
			} catch (Exception e) {
				Log.w(WeAppV6ImageTabBar.class.getName(), e);
			}
		}
	}

	/**
	 * The key is built per view id, so id "x" gives "$__tindex__x". All components with a null id
	 * share the bare key.
	 */
	public String getTabSelectedKeyname() {
		String id = configurableViewDO.getViewId();
		String key = null;
		if (id == null) {
			key = "$__tindex__";
		} else {
			key = "$__tindex__" + id;
		}
		return key;
	}

	/**
	 * Uses the same id suffix rule as the selection key, with its own prefix.
	 */
	public String getDefaultIndexKeyName(){
		String id = configurableViewDO.getViewId();
		String key = null;
		if (id == null) {
			key = "$__defaultindex__";
		} else {
			key = "$__defaultindex__" + id;
		}
		return key;
	}

	@Override
	public void onComputeStickyOffset(int visibility, int desireVisibility) {
		v6ImageTabbarBiew.getImageTabbarLayout().onComputeStickyOffset(visibility,desireVisibility);
	}

	@Override
	public void onComputeStickyOffsetEnd() {
		v6ImageTabbarBiew.getImageTabbarLayout().onComputeStickyOffsetEnd();
	}
}
