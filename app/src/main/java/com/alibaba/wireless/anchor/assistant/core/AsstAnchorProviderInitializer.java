/*
 * Provider setup for the assistant anchor screen: initDateProvider does nothing, and
 * initFrameProvider registers five frame factories with AsstAnchorFrameProvider under the keys
 * bottom, top, chat, speed_offer and cut_video. Each factory passes the context and isLocal flag
 * straight to its frame's constructor. Frames are therefore built only when
 * AsstAnchorFrameProvider.getLiveVideoFrames is called.
 */
package com.alibaba.wireless.anchor.assistant.core;

import android.content.Context;

import com.alibaba.wireless.anchor.frame.AsstAnchorBottomFrame;
import com.alibaba.wireless.anchor.frame.AsstAnchorChatFrame;
import com.alibaba.wireless.anchor.frame.AsstAnchorTopFrame;
import com.alibaba.wireless.anchor.frame.CutVideoFrame;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.ProviderInitializer;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.SpeedOfferFrame;

public class AsstAnchorProviderInitializer implements ProviderInitializer {
    static {
        Dog.watch(176, "com.alibaba.wireless:divine_live_core");
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public void initDateProvider() {
    }

    @Override
    public void initFrameProvider() {
        // Keys must stay distinct: registering a key that already exists replaces the earlier
        // factory in the registry.
        AsstAnchorFrameProvider.register("bottom", new AsstAnchorFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean isLocal) {
                return new AsstAnchorBottomFrame(context, isLocal);
            }
        });

        AsstAnchorFrameProvider.register("top", new AsstAnchorFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean isLocal) {
                return new AsstAnchorTopFrame(context, isLocal);
            }
        });

        AsstAnchorFrameProvider.register("chat", new AsstAnchorFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean isLocal) {
                return new AsstAnchorChatFrame(context, isLocal);
            }
        });
        AsstAnchorFrameProvider.register("speed_offer", new AsstAnchorFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean isLocal) {

                // This is the one factory that configures its frame after construction, setting
                // type 2 before returning it.
                SpeedOfferFrame frame = new SpeedOfferFrame(context, isLocal);
                frame.setType(2);
                return frame;
            }
        });
        AsstAnchorFrameProvider.register("cut_video", new AsstAnchorFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean isLocal) {
                return new CutVideoFrame(context, isLocal);
            }
        });
    }
}
