/*
 * Builds RecorderBinding for Dagger from four Providers: root view, clip manager, model and
 * params. Each get() takes one value from every provider and constructs a fresh RecorderBinding.
 * create() wraps a set of providers in a new factory, and newInstance() builds a binding straight
 * from values without going through providers.
 */
package com.taobao.taopai.business.record;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.clip.TPClipManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecorderBinding_Factory implements Factory<RecorderBinding> {
    private final Provider<View> rootViewProvider;

    private final Provider<TPClipManager> cmProvider;

    private final Provider<RecorderModel> modelProvider;

    private final Provider<TaopaiParams> paramsProvider;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
        Dog.watch(52, "com.google.dagger:dagger");
    }

    public RecorderBinding_Factory(Provider<View> rootViewProvider,
            Provider<TPClipManager> cmProvider, Provider<RecorderModel> modelProvider,
            Provider<TaopaiParams> paramsProvider) {
        this.rootViewProvider = rootViewProvider;
        this.cmProvider = cmProvider;
        this.modelProvider = modelProvider;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public RecorderBinding get() {
        // Nothing is cached here. Every call constructs a new binding, which reruns all of its
        // view lookups and the initial update(), in the same argument order as the constructor.
        return newInstance(rootViewProvider.get(), cmProvider.get(), modelProvider.get(), paramsProvider.get());
    }

    public static RecorderBinding_Factory create(Provider<View> rootViewProvider,
            Provider<TPClipManager> cmProvider, Provider<RecorderModel> modelProvider,
            Provider<TaopaiParams> paramsProvider) {
        return new RecorderBinding_Factory(rootViewProvider, cmProvider, modelProvider, paramsProvider);
    }

    /**
     * Skips the providers, so the caller supplies already-resolved values in constructor order.
     */
    public static RecorderBinding newInstance(View root, TPClipManager clipManager,RecorderModel model, TaopaiParams params) {
        return new RecorderBinding(root, clipManager, model, params);
    }
}
