/*
 * Builds FaceTemplateManager instances for Dagger, passing each one the Context it reads from the
 * injected provider.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceTemplateManager_Factory implements Factory<FaceTemplateManager> {
    private final Provider<Context> contextProvider;

    public FaceTemplateManager_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FaceTemplateManager get() {
        // Every call constructs a new manager and reads the provider again, so this factory caches
        // nothing itself.
        return new FaceTemplateManager(contextProvider.get());
    }

    /**
     * Static entry point that wraps the given provider.
     */
    public static FaceTemplateManager_Factory create(Provider<Context> contextProvider) {
        return new FaceTemplateManager_Factory(contextProvider);
    }
}
