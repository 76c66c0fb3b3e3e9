/*
 * Binds a RatingBar's "rate" attribute one way, from the model to the view, parsing the model
 * value's text as a float rating.
 */
package com.alibaba.wireless.mvvm.sync;

import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public class RatingBarSync extends AbsAttributesSync {

	private static final String TAG = "RatingBarSync";

	@Override
	public void buildSyncs() {
		bind("rate", new ISyncToView() {

			@Override
			public void syncToView(View view, String xpath, IViewModel vm, Object changedAttr) {
				Object value = AttributeUtil.getAttrValue(xpath, vm);
				// A null model value leaves the current rating unchanged.
				if (value == null) {
					return;
				}
				RatingBar d = (RatingBar) view;

				try {
					// For example, 4 or "3.5" set ratings of 4.0 and 3.5, while "five" is only
					// logged and the old rating stays.
					float rate = Float.parseFloat(value.toString());
					d.setRating(rate);
				} catch (NumberFormatException e) {
					Log.e(TAG, "you have set a unformatable value", e);
				}
			}
		});
	}
}
