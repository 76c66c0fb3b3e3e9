/*
 * Builds one of two deferred actions as a Runnable. The first constructor sets kind 0: run paints
 * the FrameLayout black and asks the MainAdapter to play the video at position, passing false. The
 * second sets kind 1: run forwards the fragment, position and Configuration to
 * BaseHomeFragment.handleScreenChanged.
 */
package com.alibaba.wireless.detail_ng.components.bigimage;

import android.content.res.Configuration;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.alibaba.wireless.home.v11.fragment.BaseHomeFragment;

/**
 * kind 为 0 时在主图容器中播放，为 1 时交给首页处理配置变化
 */
public final class LayoutTaskRunner implements Runnable {
    public final int kind;

    public final Object owner;
    public final Object payload;
    public final int position;

    public LayoutTaskRunner(MainAdapter ctx, FrameLayout layout, int pos) {
        this.kind = 0;

        this.owner = ctx;

        this.payload = layout;
        this.position = pos;
    }

    @Override
    public final void run() {
        // Any kind other than 0 takes the default branch, so owner and payload must have the
        // kind-1 constructor's types or the casts throw ClassCastException.
        switch (this.kind) {
            case 0:
                MainAdapter adapter = ((MainAdapter) this.owner);
                FrameLayout layoutView = ((FrameLayout) this.payload);

                layoutView.setBackgroundColor(Color.BLACK);
                adapter.playVideoAt(layoutView, this.position, false);

                break;

            default:
                BaseHomeFragment.handleScreenChanged(
                        ((BaseHomeFragment) this.owner),
                        this.position,
                        ((Configuration) this.payload));
        }
    }

    public LayoutTaskRunner(BaseHomeFragment ctx, int pos, Configuration configuration) {
        this.kind = 1;

        this.owner = ctx;

        this.position = pos;
        this.payload = configuration;
    }
}
