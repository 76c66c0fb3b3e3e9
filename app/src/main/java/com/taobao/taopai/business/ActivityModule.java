/*
 * Supplies the activity's root content view, looked up by android.R.id.content, as an injectable
 * View.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.view.View;

import dagger.Provides;

@dagger.Module
abstract class ActivityModule {
    @Provides
    static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
