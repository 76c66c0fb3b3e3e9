package com.taobao.taopai.business;

import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides VideoOutputExtension from RecorderModule.getVideoSource; unscoped, so each get() calls the module again.
 */
public final class RecorderModule_GetVideoSourceFactory implements Factory<VideoOutputExtension> {
    private final Provider<Compositor> compositorProvider;

    public RecorderModule_GetVideoSourceFactory(Provider<Compositor> compositorProvider) {
        this.compositorProvider = compositorProvider;
    }

    @Override
    public VideoOutputExtension get() {
        return getVideoSource(compositorProvider.get());
    }

    public static RecorderModule_GetVideoSourceFactory create(Provider<Compositor> compositorProvider) {
        return new RecorderModule_GetVideoSourceFactory(compositorProvider);
    }

    public static VideoOutputExtension getVideoSource(Compositor compositor) {
        return Preconditions.checkNotNull(
                RecorderModule.getVideoSource(compositor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
