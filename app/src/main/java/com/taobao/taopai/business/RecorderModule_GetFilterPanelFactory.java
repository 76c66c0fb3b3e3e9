package com.taobao.taopai.business;

import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the filter pane View from RecorderModule.getFilterPanel; unscoped, so each get() calls the module again.
 */
public final class RecorderModule_GetFilterPanelFactory implements Factory<View> {
    private final Provider<View> rootViewProvider;

    public RecorderModule_GetFilterPanelFactory(Provider<View> rootViewProvider) {
        this.rootViewProvider = rootViewProvider;
    }

    @Override
    public View get() {
        return Preconditions.checkNotNull(
                RecorderModule.getFilterPanel(rootViewProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RecorderModule_GetFilterPanelFactory create(Provider<View> rootViewProvider) {
        return new RecorderModule_GetFilterPanelFactory(rootViewProvider);
    }
}
