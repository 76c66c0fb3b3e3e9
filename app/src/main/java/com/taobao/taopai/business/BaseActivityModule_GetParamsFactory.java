/*
 * Dagger Factory for the TaopaiParams binding: get() asks the provider for the current
 * BaseActivity and returns its mTaopaiParams. Nothing is cached here, so each call reads the field
 * again.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_GetParamsFactory implements Factory<TaopaiParams> {
    private final Provider<BaseActivity> activityProvider;

    public BaseActivityModule_GetParamsFactory(Provider<BaseActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public TaopaiParams get() {
        return getParams(activityProvider.get());
    }

    public static BaseActivityModule_GetParamsFactory create(Provider<BaseActivity> activityProvider) {
        return new BaseActivityModule_GetParamsFactory(activityProvider);
    }

    public static TaopaiParams getParams(BaseActivity activity) {
        // If the activity's field is still null when injection runs, this throws
        // NullPointerException, so the params must be set before any consumer is injected.
        return Preconditions.checkNotNull(
                BaseActivityModule.getParams(activity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
