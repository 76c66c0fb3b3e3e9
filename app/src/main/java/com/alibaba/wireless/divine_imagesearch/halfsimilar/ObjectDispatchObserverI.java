/*
 * Adapts LiveData changes to either a Kotlin callback or a title view's immersive-background
 * handler, depending on the type code fixed at construction.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;

import kotlin.jvm.functions.Function1;

public final class ObjectDispatchObserverI
        implements Observer {
    // Selects which static handler receives the change.
    public final int type;
    public final Object target;

    public ObjectDispatchObserverI(int paramInt, Object paramObject) {
        this.type = paramInt;
        this.target = paramObject;
    }

    @Override
    public final void onChanged(Object paramObject) {
        // Codes 0, 1 and 2 all invoke target as a Function1; only codes outside that set reach the
        // SearchTitleView cast, where the value must be a Boolean.
        switch (type) {
            default:
                ((SearchTitleView) target).onImmersiveBackgroundChanged((Boolean) paramObject);
                return;
            case 2:
                ((Function1) target).invoke(paramObject);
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
