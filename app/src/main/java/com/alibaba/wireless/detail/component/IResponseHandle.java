/*
 * Callback contract: implementers receive the hosting activity and an alert model to act on.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;

import com.alibaba.wireless.detail.model.AlertModel;

public interface IResponseHandle {
	
	public  void handleResponse(Activity context, AlertModel alertModel);

}
