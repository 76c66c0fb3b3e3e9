/*
 * Binds the checked attribute so a CheckBox follows the Boolean at the model path.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;
import android.widget.CheckBox;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public class CheckeBoxSync extends ViewSync {
	@Override
	public void buildSyncs() {
		bind("checked", new ISyncToView() {
			@Override
			public void syncToView(View v, String modelXPath, IViewModel model) {
				Object cv = model.getValue(modelXPath);
				// A null or non-Boolean value leaves the box as it is.
				if(null != cv && cv instanceof Boolean){
					((CheckBox)v).setChecked(((Boolean)cv).booleanValue());
				}
			}
		});
	}
}
