/*
 * Wires the live-room core to this app's implementations. It installs a data provider on the
 * shared TBLiveRuntime singleton and registers six frame factories with LiveFrameProvider, each
 * under its own string key. Each factory builds a new frame on every call and passes the Context
 * and the mediaplay flag through unchanged. The two init methods touch separate registries, and
 * nothing in this class makes one depend on the other having run.
 */
package com.alibaba.wireless.live.core;

import android.content.Context;

import com.alibaba.wireless.livecore.ProviderInitializer;
import com.alibaba.wireless.livecore.frame.BottomReplayFrame;
import com.alibaba.wireless.livecore.frame.FavorFrame;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.InputFrame;
import com.alibaba.wireless.livecore.frame.InteractionFrame;
import com.alibaba.wireless.livecore.frame.SpeedOfferFrame;
import com.alibaba.wireless.livecore.frame.TopFrame;
import com.taobao.taolive.sdk.core.TBLiveRuntime;

public class DefaultProviderInitializer implements ProviderInitializer {

    @Override
    public void initDateProvider() {
        // Each call creates a new LiveDataProvider and hands it to the runtime singleton, so
        // repeated calls install separate instances.
        TBLiveRuntime.getInstance().setLiveDataProvider(new LiveDataProvider());
    }

    @Override
    public void initFrameProvider() {
        // The string keys are the names frames are looked up by. A factory is stored rather than a
        // frame, so no frame is built during registration.
        LiveFrameProvider.register("favor", new LiveFrameProvider.IFrameFactory() {
            @Override public IFrame createFrame(Context context, boolean mediaplay) {
                return new FavorFrame(context, mediaplay);
            }
        });
        LiveFrameProvider.register("input", new LiveFrameProvider.IFrameFactory() {
            @Override public IFrame createFrame(Context context, boolean mediaplay) {
                return new InputFrame(context, mediaplay);
            }
        });
        LiveFrameProvider.register("bottomReplay", new LiveFrameProvider.IFrameFactory() {
            @Override public IFrame createFrame(Context context, boolean mediaplay) {
                return new BottomReplayFrame(context, mediaplay);
            }
        });
        LiveFrameProvider.register("top", new LiveFrameProvider.IFrameFactory() {
            @Override public IFrame createFrame(Context context, boolean mediaplay) {
                return new TopFrame(context, mediaplay);
            }
        });

        LiveFrameProvider.register("interaction", new LiveFrameProvider.IFrameFactory() {
            @Override public IFrame createFrame(Context context, boolean mediaplay) {
                return new InteractionFrame(context,mediaplay);
            }
        });
        LiveFrameProvider.register("speed_offer", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean mediaplay) {
                return new SpeedOfferFrame(context,mediaplay);
            }
        });

    }
}
