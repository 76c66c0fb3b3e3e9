/*
 * Forwards LiveData changes to a Kotlin callback for type codes 0 and 1, and to a title view's
 * reasoning-bar handler for any other code.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;

import kotlin.jvm.functions.Function1;

public final class ObjectDispatchObserverH
        implements Observer {
    // Selects which static handler receives the change.
    public final int type;
    public final Object target;

    public ObjectDispatchObserverH(int paramInt, Object paramObject) {
        this.type = paramInt;
        this.target = paramObject;
    }

    @Override
    public final void onChanged(Object paramObject) {
        switch (type) {
            // Default path: the value is cast to Boolean and given to onReasoningBarShown; a wrong
            // target or value type throws ClassCastException.
            default:
                ((SearchTitleView) target).onReasoningBarShown((Boolean) paramObject);
                return;
            case 1:
                ((Function1) target).invoke(paramObject);
                return;
            case 0:
                ((Function1) target).invoke(paramObject);
                return;
        }
    }
}
