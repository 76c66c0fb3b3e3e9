/*
 * Dagger Factory for an optional ExtensionModule: get() resolves the activity and params providers
 * and returns BusinessModule.getExtensionModule's result, which may be null. For that reason,
 * unlike the other factories, it makes no null check.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import androidx.annotation.Nullable;

import com.taobao.taopai.api.extension.ExtensionModule;
import com.taobao.taopai.business.common.model.TaopaiParams;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessModule_GetExtensionModuleFactory implements Factory<ExtensionModule>  {
    private Provider<Activity> activityProvider;
    private Provider<TaopaiParams> paramsProvider;

    @Nullable
    @Override
    public ExtensionModule get() {
        return getExtensionModule(activityProvider.get(), paramsProvider.get());
    }

    @Nullable
    public static ExtensionModule getExtensionModule(Activity activity, TaopaiParams params) {
        return BusinessModule.getExtensionModule(activity, params);
    }
}
