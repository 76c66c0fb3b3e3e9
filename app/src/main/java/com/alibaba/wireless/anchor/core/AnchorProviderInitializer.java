/*
 * Fills AnchorFrameProvider with the anchor room's frame factories. Five names are always
 * registered. A sixth, "920", is added only when LiveUtil.showAnchorRoomActivitySwitch() is true
 * at the moment initFrameProvider runs. The data-provider hook does nothing.
 */
package com.alibaba.wireless.anchor.core;

import android.content.Context;

import com.alibaba.wireless.anchor.createlive.past.AnchorBottomFramePast;
import com.alibaba.wireless.anchor.createlive.past.AnchorTopFramePast;
import com.alibaba.wireless.anchor.createlive.support.utils.LiveExtraUtil;
import com.alibaba.wireless.anchor.frame.Anchor920Frame;
import com.alibaba.wireless.anchor.frame.AnchorBottomFrame;
import com.alibaba.wireless.anchor.frame.AnchorChatFrame;
import com.alibaba.wireless.anchor.frame.AnchorTopFrame;
import com.alibaba.wireless.anchor.frame.CutVideoFrame;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.ProviderInitializer;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.SpeedOfferFrame;

public class AnchorProviderInitializer implements ProviderInitializer {

    static {
        Dog.watch(176, "com.alibaba.wireless:divine_live_core");
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Has no body, so initProvider's call to it adds no data providers.
     */
    @Override
    public void initDateProvider() {

    }

    @Override
    public void initFrameProvider() {
        AnchorFrameProvider.register("bottom", new AnchorFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean landScape) {
                // LiveExtraUtil.INSTANCE.getForceNew() is checked inside createFrame. Each frame
                // build therefore picks the current or the past bottom frame at build time, not at
                // registration time.
                if (LiveExtraUtil.INSTANCE.getForceNew()) {
                    return new AnchorBottomFrame(context, landScape);
                } else {
                    return new AnchorBottomFramePast(context, landScape);
                }
            }
        });

        // Makes the same per-build choice as "bottom", between the new and the past top frame.
        AnchorFrameProvider.register("top", new AnchorFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean landScape) {
                if (LiveExtraUtil.INSTANCE.getForceNew()) {
                    return new AnchorTopFrame(context, landScape);
                } else {
                    return new AnchorTopFramePast(context, landScape);
                }
            }
        });

        // The chat and cutVideo factories check no flags and always build their frame with the
        // given orientation.
        AnchorFrameProvider.register("chat", new AnchorFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean landScape) {
                return new AnchorChatFrame(context, landScape);
            }
        });

        AnchorFrameProvider.register("cutVideo", new AnchorFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean landScape) {
                return new CutVideoFrame(context, landScape);
            }
        });
        // Each build gets a fresh SpeedOfferFrame with setType(1) applied before it is returned.
        AnchorFrameProvider.register("speed_offer", new AnchorFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean landScape) {
                SpeedOfferFrame speedOfferFrame = new SpeedOfferFrame(context, landScape);
                speedOfferFrame.setType(1);
                return speedOfferFrame;
            }
        });

        //直播间活动开关
        if (LiveUtil.showAnchorRoomActivitySwitch()) {
            AnchorFrameProvider.register("920", new AnchorFrameProvider.IFrameFactory() {
                @Override
                public IFrame createFrame(Context context, boolean landScape) {
                    return new Anchor920Frame(context, landScape);
                }
            });
        }

    }
}
