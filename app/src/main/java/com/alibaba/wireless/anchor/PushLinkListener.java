/*
 * Translates link-mic events from the media SDK into ILinkMicStatusListener callbacks delivered on
 * the Activity's UI thread. The SDK calls handleLinkLiveEvent with an event type and a map. Each
 * recognized type posts a Runnable through runOnUiThread, which reads peerId (and peerRole for an
 * accept) from the map and invokes the matching callback. The listener is set separately and may
 * be absent. It is checked when each Runnable runs, so clearing it drops callbacks that are
 * already queued.
 */
package com.alibaba.wireless.anchor;

import android.app.Activity;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.living.api.TBConstants;
import com.taobao.living.internal.TBMediaSDKEngineImpl;

import java.util.Map;

/**
 * Video-calling status listening on a stream push
 */
public class PushLinkListener implements TBMediaSDKEngineImpl.OnLinkMicEventListener {

    static {
        Dog.watch(175,"com.alibaba.wireless:divine_live_anchor");
        Dog.watch(29, "com.taobao.android:tbmediasdk");
    }

    /**
     * Used only to reach the UI thread. handleLinkLiveEvent calls runOnUiThread on it without a
     * null check, so it must be non-null.
     */
    private Activity mContext;
    private ILinkMicStatusListener mLinkMicStatusListeners;

    public PushLinkListener(Activity context) {
        mContext = context;
    }

    public void setmLinkMicStatusListeners(ILinkMicStatusListener mLinkMicStatusListeners) {
        this.mLinkMicStatusListeners = mLinkMicStatusListeners;
    }

    /**
     * Event types outside the seven handled branches fall through with no callback and no log.
     */
    @Override
    public void handleLinkLiveEvent(TBConstants.VCLinkLiveEvent vcLinkLiveEvent, final Map map) {
        //初次通话请求
        if (vcLinkLiveEvent == TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCalled) {
            // In this branch peerId is read on the calling thread before posting, while the other
            // branches read the map inside the Runnable. A value that is not a String throws
            // ClassCastException.
            final String userId = (String) map.get("peerId");
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLinkMicStatusListeners != null) {
                        mLinkMicStatusListeners.onLinkMicRequested(userId);
                    }
                }
            });
        } else if (vcLinkLiveEvent == TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteAccept) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLinkMicStatusListeners != null) {
                        // peerRole is cast to Integer and then unboxed to int for the callback, so
                        // a missing peerRole throws NullPointerException on the UI thread.
                        mLinkMicStatusListeners.onFansAccepted((String) map.get("peerId"), (Integer) map.get("peerRole"));
                    }
                }
            });
        } else if (vcLinkLiveEvent == TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteReject) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLinkMicStatusListeners != null) {
                        mLinkMicStatusListeners.onFansReject((String) map.get("peerId"));
                    }
                }
            });
        } else if (vcLinkLiveEvent == TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteEnd) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLinkMicStatusListeners != null) {
                        mLinkMicStatusListeners.onPeerEndLinkMic((String) map.get("peerId"));
                    }
                }
            });
        } else if (vcLinkLiveEvent == TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCallFailed) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLinkMicStatusListeners != null) {
                        mLinkMicStatusListeners.onLinkCallFailed((String) map.get("peerId"));
                    }
                }
            });
        } else if (vcLinkLiveEvent == TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCallTimeOut) {
            // Timeout and remote cancel pass no peer data, so the map is not read for these two
            // events.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLinkMicStatusListeners != null) {
                        mLinkMicStatusListeners.onLinkTimeOut();
                    }
                }
            });
        } else if (vcLinkLiveEvent == TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteCancel) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLinkMicStatusListeners != null) {
                        mLinkMicStatusListeners.onRemoteCancel();
                    }
                }
            });
        }
    }

    /**
     * Anchor Video asking status listeners
     *
     */
    public interface ILinkMicStatusListener {
        void onFansAccepted(String peerId, int peerRole);

        void onFansReject(String peerId);

        void onPeerEndLinkMic(String peerId);

        void onLinkMicRequested(String peerId);

        void onLinkCallFailed(String peerId);

        void onLinkTimeOut();

        void onRemoteCancel();
    }
}
