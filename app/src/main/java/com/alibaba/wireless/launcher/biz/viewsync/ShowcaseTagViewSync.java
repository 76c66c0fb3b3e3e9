/*
 * Passes the view-model field named data to the view holder of a ShowcaseTagView, and leaves all
 * rendering to that holder.
 */
package com.alibaba.wireless.launcher.biz.viewsync;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;

public class ShowcaseTagViewSync extends ViewSync {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void buildSyncs() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
			return;
		}
		super.buildSyncs();
		bind("data", new ISyncToView() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void syncToView(View view, String attr, IViewModel vm, Object data) {
				if (InstrumentAPI.support($surgeonFlag, "1")) {
					$surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, attr, vm, data});
					return;
				}
				
				// The cast requires the bound view to be a ShowcaseTagView; any other view type
				// throws ClassCastException.
				ShowcaseTagView showcaseTagView = (ShowcaseTagView) view;
				Object value = SyncValueHelper.resolveValue(attr, vm);
				// There is no null check, so an unresolved field reaches bindData as null.
				showcaseTagView.getViewHolder().bindData(value);
			}
		});
    }
}
