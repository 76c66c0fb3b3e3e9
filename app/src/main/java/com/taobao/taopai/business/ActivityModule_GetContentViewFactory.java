/*
 * Dagger Factory for the content-view binding: each get() takes the current Activity from its
 * provider, looks up the content view through ActivityModule, and rejects a null result.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_GetContentViewFactory implements Factory<View> {
    private final Provider<Activity> activityProvider;

    public ActivityModule_GetContentViewFactory(Provider<Activity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public View get() {
        return getContentView(activityProvider.get());
    }

    public static ActivityModule_GetContentViewFactory create(
            Provider<Activity> activityProvider) {
        return new ActivityModule_GetContentViewFactory(activityProvider);
    }

    public static View getContentView(Activity activity) {
        // If the lookup returns null, checkNotNull throws NullPointerException with this message
        // instead of injecting a null View.
        return Preconditions.checkNotNull(
                ActivityModule.getContentView(activity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
