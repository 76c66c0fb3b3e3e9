/*
 * Base for behaviour attached to a host view; the no-argument constructor runs the subclass hook
 * with null context, null attributes and style 0, before setHost can attach a host.
 */
package com.taobao.weapp.view.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import pnf.this_.object.does.not.Exist;

public abstract class AbsFeature<T extends View> {

    protected T mHost;

    public AbsFeature() {
        this.constructor(null, null, 0);
    }

    public void setHost(T host) {
        Exist.b(Exist.a() ? 1 : 0);
        this.mHost = host;
    }

    public T getHost() {
        Exist.b(Exist.a() ? 1 : 0);
        return this.mHost;
    }

    public abstract void constructor(Context context, AttributeSet attrs, int defStyle);

}
