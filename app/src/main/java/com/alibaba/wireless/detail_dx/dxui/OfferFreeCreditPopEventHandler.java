/*
 * Shows a CTPopupWindow whose content is the first string of the event's argument list, anchored
 * to the Activity that ServicePopUpEventHandler.getActivity finds for the tapped view.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class OfferFreeCreditPopEventHandler extends AbsDinamicEventHandler {

	@Override
	public void handleEvent(View view, String arg1, Object arg2, Object arg3, Object arg4) {
		super.handleEvent(view, arg1, arg2, arg3, arg4);

		// A non-list argument, an empty list or an empty first string shows nothing.
		if (arg2 instanceof List) {
			List<String> data = (List<String>) arg2;
			if (data.size() < 1) {
				return;
			}
			String innerContent = data.get(0);
			if (TextUtils.isEmpty(innerContent)) {
				return;
			}
			CTPopupWindow ctPopupWindow = CTPopupWindow.newInstance(ServicePopUpEventHandler.getActivity(view), innerContent);
			ctPopupWindow.startShow();
		}
	}
}
