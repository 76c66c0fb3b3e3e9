/*
 * A LiveData observer shared by four sites. kind picks the handler, and target's type depends on
 * kind: a Function1 for kinds 0 to 2, or a HalfZuHuoRegionBar for the rest.
 */
package com.alibaba.wireless.home.newb.newDetail;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.divine_imagesearch.halfsimilar.view.HalfZuHuoRegionBar;
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.RegionBean;
import com.alibaba.wireless.newsearch.result.view.fragment.ChildFragment;

import kotlin.jvm.functions.Function1;

// Shared observer; kind selects which handler receives the value.
public final class LiveDataObserverN implements Observer {
    public final int kind;
    public final Object target;

    public LiveDataObserverN(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The default branch also casts the observed value to RegionBean, so that kind needs
        // LiveData carrying RegionBean. The other branches pass the value through without a cast.
        switch (this.kind) {
            case 0:
                NewDListViewModel.onItemListChange(obj, (Function1) this.target);
                return;
            case 1:
                com.alibaba.wireless.newdetailv3.viewbinding.ListBinding.onItemListObserved(obj, (Function1) this.target);
                return;
            case 2:
                ChildFragment.onStatusBarBackgroundObserved(obj, (Function1) this.target);
                return;
            default:
                HalfZuHuoRegionBar.handleRegionListData((HalfZuHuoRegionBar) this.target, (RegionBean) obj);
                return;
        }
    }
}
