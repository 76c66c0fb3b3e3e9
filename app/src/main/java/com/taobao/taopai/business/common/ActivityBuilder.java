/*
 * Builds an explicit Intent that targets the Activity class given at construction and carries the
 * TaopaiParams from setParams under the "taopai_enter_param" extra; subclasses override fill to
 * add more extras.
 */
package com.taobao.taopai.business.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.model.TaopaiParams;

public abstract class ActivityBuilder {
    private final Class<? extends Activity> clazz;
    private TaopaiParams params;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public ActivityBuilder(Class<? extends Activity> clazz) {
        this.clazz = clazz;
    }

    public ActivityBuilder setParams(TaopaiParams params) {
        this.params = params;
        return this;
    }

    public Intent get(Context context) {
        Intent intent = new Intent(context, clazz);
        return fill(intent);
    }

    /**
     * Overrides should call this to keep the params extra; Intent.putExtra returns the same Intent
     * it modified.
     */
    protected Intent fill(Intent intent) {
        return intent.putExtra("taopai_enter_param", params);
    }
}
