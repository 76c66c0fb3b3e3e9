/*
 * Extends the tab component so that, after each data change, the view pager's height fills the
 * parent's height minus this component's own view height.
 */
package com.alibaba.wireless.valrilor.page;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;

public class UserGrowthTabComponent extends CTTabComponent {
    private static transient ISurgeon $surgeonFlag;

    public UserGrowthTabComponent(Context context) {
        super(context);
    }

    @Override
    protected void onDataChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        super.onDataChange();
        // The pager's existing params object is changed in place; if the parent, its view or this
        // view is null, the height keeps its old value.
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        if (mParent != null && mParent.getView() != null && getView() != null) {
            // For example, a parent 2000 px tall and a tab view 300 px tall give the pager 1700
            // px.
            layoutParams.height = mParent.getView().getHeight() - getView().getHeight();
        }
    }
}
