/*
 * Configures a bound FavorLayout when its view is created by setting a 0.8 scale factor and
 * starting fake favours, and leaves sync building to the base class.
 */
package com.alibaba.wireless.pick.widget.favour;

import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class FavourViewSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {
        // The bound view must be a FavorLayout, or this cast throws ClassCastException.
        FavorLayout favorLayout = (FavorLayout) attributeEvent.getView();
        favorLayout.setScaleFactor(0.8);
        favorLayout.startFakeFavor();
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
    }
}
