/*
 * Forwards each observed change to a handler picked by kind, passing the changed value together
 * with target.
 */
package app.uilistener;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.sort.SortAndCategoryFilterView;

import kotlin.jvm.functions.Function1;

/**
 * 按 kind 将数据变化分发给对应的处理方法
 */

public final class DispatchObserver implements Observer {

    public final int kind;
    public final Object target;



    public DispatchObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object param) {
        // Only kind 1 is handled; for any other kind the change is silently dropped.
        switch (kind) {
            case 1:
                // Target must be a Function1 here, or the cast throws ClassCastException.
                SortAndCategoryFilterView.invokeCallbackTwo(param, (Function1) target);
                return;
        }
    }
}
