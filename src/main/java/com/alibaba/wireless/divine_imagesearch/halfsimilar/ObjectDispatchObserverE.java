/*
 * Dispatches LiveData changes to one of three static handlers chosen by the type code, passing
 * along the stored target with a cast that matches that handler.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.home.newb.newDetail.ListBinding;
import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;

import kotlin.jvm.functions.Function1;

public final class ObjectDispatchObserverE
        implements Observer {
    // Selects which static handler receives the change.
    public final int type;
    /**
     * For codes 0 and 1 this must be a Function1; for any other code it must be a SearchTitleView,
     * and the value then an Integer row color.
     */
    public final Object target;

    public ObjectDispatchObserverE(int paramInt, Object paramObject) {
        this.type = paramInt;
        this.target = paramObject;
    }

    @Override
    public final void onChanged(Object paramObject) {
        switch (type) {
            default:
                SearchTitleView.onRowColorChanged((SearchTitleView) target, (Integer) paramObject);
                return;
            case 1:
                ListBinding.invokeSecondObserver(paramObject, (Function1) target);
                return;
            case 0:
                HalfSimilarFragment.onNoMoreDataChanged(paramObject, (Function1) target);
                return;
        }
    }
}
