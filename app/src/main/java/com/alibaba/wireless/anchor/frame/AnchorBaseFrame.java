/*
 * Base for anchor frames that need their hosting activity: each getter checks whether the frame's
 * context is one specific live activity type and casts it, or returns null. getPushInstance goes
 * through getArtcActivity, so it returns that activity's push instance only when the frame is
 * hosted in an ArtcLiveActivity, and null in any other host.
 */
package com.alibaba.wireless.anchor.frame;

import android.content.Context;

import com.alibaba.wireless.anchor.PushInstance;
import com.alibaba.wireless.anchor.assistant.AsstArtcLiveActivity;
import com.alibaba.wireless.anchor.createlive.past.ArtcLiveActivityPast;
import com.alibaba.wireless.anchor.live.ArtcLiveActivity;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.frame.IFrame;

public abstract class AnchorBaseFrame extends IFrame {

    public AnchorBaseFrame(Context context, boolean mobile) {
        super(context, mobile);
    }

    protected PushInstance getPushInstance() {
        if (getArtcActivity() != null) {
            return getArtcActivity().getPushInstance();
        }
        return null;
    }

    protected ArtcLiveActivity getArtcActivity() {
        if (mContext instanceof ArtcLiveActivity) {
            return (ArtcLiveActivity) mContext;
        }
        return null;
    }

    /**
     * Each getter matches only its own activity type, so at most one of these three getters
     * returns non-null for a given context.
     */
    protected ArtcLiveActivityPast getArtcActivityPast() {
        if (mContext instanceof ArtcLiveActivityPast) {
            return (ArtcLiveActivityPast) mContext;
        }
        return null;
    }

    protected AsstArtcLiveActivity getAsstArtcActivity() {
        if (mContext instanceof AsstArtcLiveActivity) {
            return (AsstArtcLiveActivity) mContext;
        }
        return null;
    }

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
