/*
 * Opens the app's share screen from a Dinamic event: the first element of the argument list, when
 * it is a JSONObject, is turned into a ShareModel by MenuInfoUtil and passed as the shareModel
 * extra.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.detail_dx.util.MenuInfoUtil;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class DXShowShareEventHandler extends AbsDinamicEventHandler {

	@Override
	public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
		super.handleEvent(view, s, o, o1, o2);

		if (o == null) {
			return;
		}

		// An argument that is not an ArrayList, or a list whose first item is null or not a
		// JSONObject, is ignored.
		if (o instanceof ArrayList) {
			ArrayList args = (ArrayList) o;
			if (args.size() == 0) {
				return;
			}

			if (args.get(0) == null || !(args.get(0) instanceof JSONObject)) {
				return;
			}

			JSONObject info = (JSONObject) args.get(0);
			ShareModel shareModel = MenuInfoUtil.genShareModel(info);
			if (shareModel == null) {
				return;
			}

			// show share
			Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
			// Restricting the intent to this app's package keeps the share action from resolving
			// to another app.
			intent.setPackage(AppUtil.getPackageName());
			intent.putExtra("shareModel", shareModel);
			IntentPackageAdapter.startActivity(view.getContext(), intent);
		}


	}


}
