/*
 * Abstract base for a behaviour bound to a host view of type T, which setHost stores and getHost
 * returns.
 */
package com.taobao.taopai.business.image.edit.view.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbsFeature<T extends View> {


    protected T mHost;

    public void setHost(T mHost) {
        this.mHost = mHost;
    }

    public T getHost() {
        return mHost;
    }


    /**
     * Receives the standard three View constructor arguments for subclass setup.
     */
    public abstract void constructor(Context context, AttributeSet attrs, int defStyleAttr);
}
