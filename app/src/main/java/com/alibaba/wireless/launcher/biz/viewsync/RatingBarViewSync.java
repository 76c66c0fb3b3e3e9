/*
 * Shows a RatingBar only when the bound rating field is positive, using that number as the star
 * count, and hides the bar otherwise.
 */
package com.alibaba.wireless.launcher.biz.viewsync;

import android.view.View;
import android.widget.RatingBar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class RatingBarViewSync extends ViewSync {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void buildSyncs() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
			return;
		}
		super.buildSyncs();
		bind("rating", new ISyncToView() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void syncToView(View view, String viewField, IViewModel vm, Object newValue) {
				if (InstrumentAPI.support($surgeonFlag, "1")) {
					$surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, viewField, vm, newValue});
					return;
				}
				// Integer values are used as they are and String values are parsed in base 10. Any
				// other type keeps the default 0, so a Double such as 4.5 hides the bar.
				Object value = SyncValueHelper.resolveValue(viewField, vm);
				if (value != null) {
					RatingBar ratingBar = (RatingBar) view;
					Integer rating = 0;
					if (value instanceof Integer) {
						rating = (Integer) value;
					} else if (value instanceof String) {
						rating = Integer.valueOf(Integer.parseInt((String) value, 10));
					}
					// 8 is View.GONE and 0 is View.VISIBLE, so a later positive value shows the bar
					// again.
					if (rating.intValue() <= 0) {
						ratingBar.setVisibility(View.GONE);
					} else {
						ratingBar.setVisibility(View.VISIBLE);
						// setNumStars sets how many stars are drawn, so a value of 3 gives a
						// three-star bar; the filled rating is not set here.
						ratingBar.setNumStars(rating.intValue());
					}
				}
			}
		});
    }
}
