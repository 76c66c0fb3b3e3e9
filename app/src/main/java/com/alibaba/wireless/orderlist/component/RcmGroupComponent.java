/*
 * Wraps a recommendation tab component as a Halo native component: the constructor gives the tab's
 * view to the base class, each bind refreshes the tab, and the view model only wraps the Ultron
 * component.
 */
package com.alibaba.wireless.orderlist.component;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.delegate.Component;
import com.alibaba.android.halo.base.delegate.NativeAdapterDelegate;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.taobao.android.ultron.common.model.IDMComponent;

public class RcmGroupComponent extends Component<RcmGroupComponent.ViewModel> {
    private final RecommendTabComponent tabComponent;

    public RcmGroupComponent(RecommendTabComponent tabComponent, NativeAdapterDelegate approvalDelegate) {
        super(tabComponent.getView(), approvalDelegate);
        this.tabComponent = tabComponent;
    }

    @Override
    public void onBind() {
        // Reads data from the tab's mRocComponent field rather than from the bound view model, so
        // each bind re-applies whatever that component holds and then redraws.
        tabComponent.bindData(tabComponent.mRocComponent.getData());
        tabComponent.flushView();
    }

    @Override
    public ViewModel createViewModel(IDMComponent component) {
        return new ViewModel(component);
    }

    public static class ViewModel extends UltronComponentModel {
        public ViewModel(IDMComponent component) {
            super(component);
        }
    }
}
