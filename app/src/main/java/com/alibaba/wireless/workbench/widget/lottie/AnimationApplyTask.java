/*
 * Runnable that loads a JSON string into the loader's view and starts playback. The JSON is set
 * before playAnimation is called, so playback uses the new composition.
 */
package com.alibaba.wireless.workbench.widget.lottie;

public final class AnimationApplyTask implements Runnable {
    public final LottieJsonLoader loader;

    public final String json;

    public AnimationApplyTask(final LottieJsonLoader loader2, final String json) {
        loader = loader2;
        this.json = json;
    }

    @Override
    public final void run() {
        loader.view.setAnimationFromJson(json);
        loader.view.playAnimation();
    }
}
