/*
 * Base frame for the older live screens that finds its host activity from the frame's context:
 * each getter casts mContext when it has the expected activity type and otherwise returns null, so
 * callers must check for null before use.
 */
package com.alibaba.wireless.anchor.createlive.past;

import android.content.Context;

import com.alibaba.wireless.anchor.PushInstance;
import com.alibaba.wireless.anchor.assistant.AsstArtcLiveActivity;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.frame.IFrame;

public abstract class AnchorBaseFramePast extends IFrame {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Returns null when the context is not an ArtcLiveActivityPast, for example when the frame is
     * hosted by the assistant activity.
     */
    protected PushInstance getPushInstance() {
        if (getArtcActivity() != null) {
            return getArtcActivity().getPushInstance();
        } else {
            return null;
        }
    }

    protected ArtcLiveActivityPast getArtcActivity() {
        if (mContext instanceof ArtcLiveActivityPast) {
            return (ArtcLiveActivityPast) mContext;
        } else {
            return null;
        }
    }

    protected AsstArtcLiveActivity getAsstArtcActivity() {
        if (mContext instanceof AsstArtcLiveActivity) {
            return (AsstArtcLiveActivity) mContext;
        } else {
            return null;
        }
    }

    public AnchorBaseFramePast(Context context, boolean isFullScreen) {
        super(context, isFullScreen);
    }

}
