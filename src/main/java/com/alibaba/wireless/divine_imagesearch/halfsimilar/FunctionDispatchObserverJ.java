package com.alibaba.wireless.divine_imagesearch.halfsimilar;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment.ISBottomFragment;
import com.alibaba.wireless.newsearch.result.view.fragment.ChildFragment;
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchV3RecFragment;

import kotlin.jvm.functions.Function1;

/**
 * Four routes share this class: types 0, 1 and 2 each have their own handler, and any other value
 * goes to the default.
 */
public final class FunctionDispatchObserverJ
        implements Observer {
    // Selects which static handler receives the change.
    public final int type;
    public final Function1 target;

    public FunctionDispatchObserverJ(int paramInt, Function1 paramFunction1) {
        this.type = paramInt;
        this.target = paramFunction1;
    }

    @Override
    public final void onChanged(Object paramObject) {
        switch (type) {
            default:
                // Types other than 0, 1 and 2 land here, so a mistyped value is passed on to this
                // handler without an error.
                WorkbenchV3RecFragment.invokeLambda(paramObject, target);
                return;
            case 2:
                ChildFragment.observeReasoningBarVisible(paramObject, target);
                return;
            case 1:
                ISBottomFragment.relayObserver15(paramObject, target);
                return;
            case 0:
                HalfSimilarFragment.onLoadingVisibilityChanged(paramObject, target);
                return;
        }
    }
}
