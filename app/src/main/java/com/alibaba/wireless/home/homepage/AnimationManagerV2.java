/*
 * Declares the callback that reports a sticky scroll's vertical offset.
 */
package com.alibaba.wireless.home.homepage;

public class AnimationManagerV2 {
    public interface OnStickScrollListener {

        void onScrolled(int offY);
    }
}
