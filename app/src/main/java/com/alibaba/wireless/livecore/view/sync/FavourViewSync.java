/*
 * When the bound view is created, sets its scale factor and starts its fake favours; sync building
 * adds nothing to the parent's.
 */
package com.alibaba.wireless.livecore.view.sync;

import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class FavourViewSync extends ViewSync{
	@Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        // The cast throws if the event's view is not a FavorLayout.
        FavorLayout favorLayout = (FavorLayout)event.getView();
        favorLayout.setScaleFactor(0.8);
        favorLayout.startFakeFavor();
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
    }
}
