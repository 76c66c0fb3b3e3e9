/*
 * Keeps one shared LiveEmbedView for native banner use and passes play, mute and pause on to it;
 * each call does nothing while no view exists. getLiveEmbedView creates the view lazily, and
 * destory drops it, so the next getLiveEmbedView builds a new one.
 */
package com.alibaba.wireless.livecore.component.livebanner;

import android.content.Context;

import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;

public class LiveBannerManager {

    private static LiveBannerManager instance = new LiveBannerManager();

    private LiveEmbedView liveEmbedView;

    private LiveBannerManager() {}

    public static LiveBannerManager getInstance() {
        return instance;
    }

    /**
     * Only the first call's context is used; later contexts are ignored until destory clears the
     * view.
     */
    public LiveEmbedView getLiveEmbedView(Context context) {
        if (liveEmbedView == null) {
            liveEmbedView = new LiveEmbedView(context);
        }
        return liveEmbedView;
    }

    public void play(LiveBannerComponentData data) {
        if (liveEmbedView != null) {
            liveEmbedView.bindData(data);
        }
    }

    public void mute(boolean muted) {
        if (liveEmbedView != null) {
            liveEmbedView.setMuted(muted, true);
        }
    }

    public void pause() {
        if (liveEmbedView != null) {
            liveEmbedView.pause();
        }
    }

    public void destory() {
        if (liveEmbedView != null) {
            liveEmbedView.onDestroy();
            liveEmbedView = null;
        }
    }
}
