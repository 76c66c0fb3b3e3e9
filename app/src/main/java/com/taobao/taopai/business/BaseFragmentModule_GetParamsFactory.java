package com.taobao.taopai.business;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides TaopaiParams from BaseFragmentModule.getParams; unscoped, so each get() calls the module again.
 */
public final class BaseFragmentModule_GetParamsFactory implements Factory<TaopaiParams> {
    private final Provider<SocialRecordVideoFragment> activityProvider;

    public BaseFragmentModule_GetParamsFactory(Provider<SocialRecordVideoFragment> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public TaopaiParams get() {
        return getParams(activityProvider.get());
    }

    public static BaseFragmentModule_GetParamsFactory create(Provider<SocialRecordVideoFragment> activityProvider) {
        return new BaseFragmentModule_GetParamsFactory(activityProvider);
    }

    public static TaopaiParams getParams(SocialRecordVideoFragment activity) {
        return Preconditions.checkNotNull(
                BaseFragmentModule.getParams(activity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
