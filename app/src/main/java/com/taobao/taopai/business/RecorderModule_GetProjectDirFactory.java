package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.project.Project;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.io.File;

/**
 * Provides File from RecorderModule.getProjectDir; unscoped, so each get() calls the module again.
 */
public final class RecorderModule_GetProjectDirFactory implements Factory<File> {
    private final Provider<Context> contextProvider;
    private final Provider<Project> projectProvider;

    public RecorderModule_GetProjectDirFactory(Provider<Context> contextProvider, Provider<Project> projectProvider) {
        this.contextProvider = contextProvider;
        this.projectProvider = projectProvider;
    }

    @Override
    public File get() {
        return getProjectDir(contextProvider.get(), projectProvider.get());
    }

    public static RecorderModule_GetProjectDirFactory create(Provider<Context> contextProvider, Provider<Project> projectProvider) {
        return new RecorderModule_GetProjectDirFactory(contextProvider, projectProvider);
    }

    public static File getProjectDir(Context context, Project project) {
        return Preconditions.checkNotNull(
                RecorderModule.getProjectDir(context, project), "Cannot return null from a non-@Nullable @Provides method");
    }
}
