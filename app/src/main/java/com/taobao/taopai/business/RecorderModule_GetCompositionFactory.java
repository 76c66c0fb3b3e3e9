package com.taobao.taopai.business;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.Compositor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides Composition0 from RecorderModule.getComposition; unscoped, so each get() calls the module again.
 */
public final class RecorderModule_GetCompositionFactory implements Factory<Composition0> {
    private final Provider<Compositor> compositorProvider;

    public RecorderModule_GetCompositionFactory(Provider<Compositor> compositorProvider) {
        this.compositorProvider = compositorProvider;
    }

    @Override
    public Composition0 get() {
        return getComposition(compositorProvider.get());
    }

    public static RecorderModule_GetCompositionFactory create(Provider<Compositor> compositorProvider) {
        return new RecorderModule_GetCompositionFactory(compositorProvider);
    }

    public static Composition0 getComposition(Compositor compositor) {
        return Preconditions.checkNotNull(
                RecorderModule.getComposition(compositor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
