/*
 * Switches the selected tab of a product recommendation component. handleEvent takes the tapped
 * title from the first argument and the component JSON from arg3, onEvent marks the matching
 * titleArr entry selected and records its index, and updateData rebinds the changed JSON to the
 * component.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class ODProductRecommendChangeHandler extends AbsDinamicEventHandler {

	@Override
	public void handleEvent(View view, String arg1, Object arg2, Object arg3, Object arg4) {
		super.handleEvent(view, arg1, arg2, arg3, arg4);
		// A wrong argument type, an empty list or a missing titleArr throws inside this try,
		// including from onEvent, and is printed only in debug builds.
		try {
			List<Object> args = (List<Object>) arg2;
			// String.valueOf turns a null first item into "null", which then matches no title.
			String title = String.valueOf(args.get(0));

			//获得组件数据
			JSONObject data = (JSONObject) arg3;
			if (arg3 != null && view != null) {
				onEvent(view, title, data, arg4);
			}
		} catch (Exception e) {
			//可能会出现强制类型转换失败
			if (Global.isDebug()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 点击某一个标签切换操作
	 *
	 * @param title 点击的标签内容
	 */
	private void onEvent(View rootView, String title, JSONObject data, Object extra) {
		JSONArray titleArr = data.getJSONArray("titleArr");
		for (int i = 0; i < titleArr.size(); i++) {
			JSONObject tempObj = titleArr.getJSONObject(i);
			// Example: titles A, B, C and a tap on B set currentIndex to "1", B selected true and
			// A and C false. No match leaves currentIndex unchanged with every entry deselected;
			// duplicate titles select each match and keep the last index.
			if (title.equals(tempObj.getString("title"))) {
				//选中点击的标签
				data.put("currentIndex", String.valueOf(i));
				tempObj.put("selected", true);
			} else {
				//未选中其它
				tempObj.put("selected", false);
			}
		}
		updateData(rootView, data, extra);
	}

	/**
	 * 动态绑定数据
	 */
	protected void updateData(final View rootView, final JSONObject original, final Object dinamicContext) {
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (rootView != null && dinamicContext != null && dinamicContext instanceof DinamicContext) {
					DinamicContext dinamicContext1 = (DinamicContext) dinamicContext;
					DinamicUIComponent uiComponent = (DinamicUIComponent) dinamicContext1.getUiComponent();
					if (uiComponent != null) {
						Object dinamicRender = uiComponent.getDinamicRender();
						if (dinamicRender != null) {
							DinamicComponentData componentData = new DinamicComponentData();
							componentData.putAll(original);
							uiComponent.bindData(componentData);
						}
					}
				}
			}
		});
	}
}
