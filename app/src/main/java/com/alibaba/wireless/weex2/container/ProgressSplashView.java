/*
 * Builds a full-screen splash view for the weex framework's splash hook: an empty frame, or a
 * white frame with a centered default spinner, chosen by a flag fixed at construction. The
 * hand-off to Flutter runs the given callback at once.
 */
package com.alibaba.wireless.weex2.container;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.ui.ISplashView;

public final class ProgressSplashView implements ISplashView {
    public final boolean showProgress;

    public ProgressSplashView(boolean showProgress) {
        this.showProgress = showProgress;
    }

    @Override
    public @Nullable View createSplashView(@NonNull Context context, @Nullable Bundle arguments) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With the flag off, the frame gets no background, so whatever lies beneath it stays
        // visible.
        if (!showProgress) {
            return frameLayout;
        }

        frameLayout.setBackgroundColor(Color.WHITE);

        ProgressBar progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the wrap-content spinner centered inside the match-parent frame.
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        frameLayout.addView(progressBar);

        return frameLayout;
    }

    @Override
    public void transitionToFlutter(@NonNull Runnable flutterAddController) {
        // Runs the callback synchronously on the caller's thread, with no animation or delay.
        flutterAddController.run();
    }
}
