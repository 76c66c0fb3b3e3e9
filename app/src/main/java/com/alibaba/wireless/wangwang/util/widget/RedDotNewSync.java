package com.alibaba.wireless.wangwang.util.widget;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.mvvm.sync.ViewSync;

/**
 * Binds the "num" attribute of a view model to a RedDotNew.
 */
public class RedDotNewSync extends ViewSync{

	@Override
	public void buildSyncs() {
		super.buildSyncs();
		bind("num", new ISyncToView() {
			
			@Override
			public void syncToView(View view, String attrValue, IViewModel model, Object value) {
				Object obj = SyncValueHelper.resolveValue(attrValue, model);
				if(obj != null){
					// The resolved value must be an integer string; anything else throws
					// NumberFormatException. A null value leaves the view unchanged.
					int num = Integer.valueOf(obj.toString());
					RedDotNew rdn = ((RedDotNew)view);
					// Zero hides the whole badge; negatives reach setNum(int) and show the small
					// dot.
					if(num == 0){
						rdn.setVisibility(View.GONE);
					}else{
						rdn.setVisibility(View.VISIBLE);
						rdn.setNum(num);
					}
				}
				
			}
		});
	}

}
