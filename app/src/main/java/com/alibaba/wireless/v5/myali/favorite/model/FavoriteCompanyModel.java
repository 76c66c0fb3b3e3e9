/*
 * Model whose updateValue swaps in the whole data map and notifies listeners at the root path,
 * both inside one task posted to Handler_. The data change and the notification therefore happen
 * together, after the posted task runs.
 */
package com.alibaba.wireless.v5.myali.favorite.model;

import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public class FavoriteCompanyModel extends ROCMtopModel{

	public FavoriteCompanyModel(MtopApi api) {
		super(api);
	}
	
	@Override
	public void updateValue(final Object value) {
		Handler_.getInstance().post(new Runnable() {
			
			@Override
			public void run() {
				// The cast throws ClassCastException inside the posted task if value is not a
				// HashMap.
				FavoriteCompanyModel.this.data = (HashMap<String, Object>) value;
				FavoriteCompanyModel.this.notifyChanged(ROCXPath.ROOT);
			}
		});
	}
}
