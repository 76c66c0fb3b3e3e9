/*
 * Wraps an ISplashView so it can serve as a SplashScreen, forwarding view creation and the
 * transition call while reporting no saved transition state.
 */
package io.unicorn.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.ui.ISplashView;

/**
 * Adapt ISplashView to SplashScreen.
 */
public final class SplashViewAdapter implements SplashScreen {

    public final ISplashView view;

    public SplashViewAdapter(ISplashView view) {
        this.view = view;
    }

    @Nullable
    @Override
    public View createSplashView(@NonNull Context context, @Nullable Bundle savedInstanceState) {
        return this.view.createSplashView(context, savedInstanceState);
    }

    @Override
    public void transitionToFlutter(@NonNull Runnable onTransitionComplete) {
        // onTransitionComplete is handed straight to the wrapped view, which decides when it runs.
        this.view.transitionToFlutter(onTransitionComplete);
    }

    @Override
    public boolean doesSplashViewRememberItsTransition() {
        // Reports no remembered transition, which matches saveSplashScreenState below returning no
        // state.
        return false;
    }

    @Nullable
    @Override
    public Bundle saveSplashScreenState() {
        return null;
    }

}
