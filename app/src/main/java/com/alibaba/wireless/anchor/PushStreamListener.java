/*
 * Receives push-stream state changes and errors from the media SDK, logs them with optional
 * network and media context, and forwards the relevant ones to a listener on the Activity's UI
 * thread. Connected maps to onSuccess, and connection retry maps to onConnectionInterrupted. Both
 * a state error and an SDK error map to onError. Bluetooth connect and disconnect pass straight
 * through. Each forward checks the context and listener before posting, and checks the listener
 * again inside the Runnable. Started, Ended, the encoder switch and low frame rate are only
 * logged; low frame rate also shows a toast.
 */
package com.alibaba.wireless.anchor;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.util.HLog;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcStats;
import com.taobao.living.api.TBConstants;
import com.taobao.living.internal.TBMediaSDKEngineImpl;

import java.util.Map;

/**
 * Activity push listener, such as connection interruption, push success
 *
 */
public class PushStreamListener implements TBMediaSDKEngineImpl.OnTBMediaSDKStateListener {

    static {
        Dog.watch(175,"com.alibaba.wireless:divine_live_anchor");
        Dog.watch(29, "com.taobao.android:tbmediasdk");
    }

    public static final String TAG = "PushStreamListener";

    private Activity mContext;
    /**
     * Inside this class the simple name resolves to the nested IPushStatusListener below. It
     * shadows the top-level interface of the same name in this package, so only an implementation
     * of the nested one can be set here.
     */
    private IPushStatusListener mPushStatusListener;
    private Map networkInfo;
    private Map mediaInfo;

    public PushStreamListener(Activity context) {
        mContext = context;
    }

    public void setmPushStatusListener(IPushStatusListener mPushStatusListener) {
        this.mPushStatusListener = mPushStatusListener;
    }

    @Override
    public void onTBMediaSDKState(TBConstants.TBMediaSDKState tbMediaSDKState) {
        switch (tbMediaSDKState) {
            case TBMediaSDKStateStarted:
                HLog.i(TAG + "TBMediaSDKStateStarted", getContextInfo());
                break;
            case TBMediaSDKStateConnectionRetry:
                HLog.i(TAG + "TBMediaSDKStateConnectionRetry", getContextInfo());
                // The outer check avoids posting a Runnable when there is no context or listener.
                // The inner check in run covers a listener that is cleared before the UI thread
                // executes it.
                if (mContext != null && mPushStatusListener != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPushStatusListener != null) {
                                mPushStatusListener.onConnectionInterrupted();
                            }
                        }
                    });
                }
                break;
            case TBMediaSDKStateEnded:
                HLog.i(TAG + "TBMediaSDKStateEnded", getContextInfo());
                break;
            case TBMediaSDKStateError:
                // This is logged at error level on the SDK callback thread. The Log.e inside the
                // Runnable runs only if the listener is still set at that point.
                HLog.e(TAG + "TBMediaSDKStateError", getContextInfo());
                if (mContext != null && mPushStatusListener != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPushStatusListener != null) {
                                mPushStatusListener.onError();
                                Log.e("Live", "TBMediaSDKStateError");
                            }
                        }
                    });
                }
                break;
            case TBMediaSDKStateConnected:
                HLog.i(TAG + "TBMediaSDKStateConnected", getContextInfo());
                if (mContext != null && mPushStatusListener != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPushStatusListener != null) {
                                mPushStatusListener.onSuccess();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRtcStats(ArtcStats artcStats) {
    }

    @Override
    public void onTBLiveEncoderSoftware(boolean b) {
        // The flag is concatenated into the tag, so a software encoder logs under the tag
        // PushStreamListeneronTBLiveEncoderSoftwaretrue.
        HLog.i(TAG + "onTBLiveEncoderSoftware" + b, getContextInfo());
    }

    @Override
    public void onTBMediaSDKLiveChannelId(String s) {
    }

    @Override
    public void onVideoFpsTooSlow() {
        // Low frame rate is handled here by logging and a toast, without going through the status
        // listener.
        HLog.i(TAG + "onVideoFpsTooSlow", getContextInfo());
        ToastUtil.showToast("当前帧率过低");
    }

    @Override
    public void onVideoFrame(ArtcExternalVideoProcess.VideoFrame videoFrame) {
        //source data frame
    }

    @Override
    public void onTBMediaSDKError(final Map map) {
        // map may be null. It is then logged as an empty string, and the Runnable serializes it
        // again only when it is non-null.
        HLog.e(TAG + "onTBMediaSDKError", "--map-->" + (map != null ? JSON.toJSONString(map) : "") + getContextInfo());
        if (mContext != null && mPushStatusListener != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPushStatusListener != null) {
                        mPushStatusListener.onError();
                    if (map != null) {
                        Log.e("Live", "TBMediaSDKStateError error:" + JSON.toJSONString(map));
                    }
                    }

                }
            });
        }
    }

    @Override
    public void onBlueToothDeviceConnected() {
        HLog.i(TAG + "onBlueToothDeviceConnected", getContextInfo());
        if (mContext != null && mPushStatusListener != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPushStatusListener != null) {
                        mPushStatusListener.onBlueToothDeviceConnected();
                    }
                }
            });
        }
    }

    @Override
    public void onBlueToothDeviceDisconnected() {
        HLog.i(TAG + "onBlueToothDeviceDisconnected", getContextInfo());
        if (mContext != null && mPushStatusListener != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPushStatusListener != null) {
                        mPushStatusListener.onBlueToothDeviceDisconnected();
                    }
                }
            });
        }
    }

    /**
     * Builds a suffix for log lines by appending each non-null map as JSON after its marker. For
     * example, with only networkInfo set it yields ---networkInfo--> followed by that JSON. With
     * both maps null it returns an empty string, and the log line is just the tag.
     */
    public String getContextInfo() {
        StringBuilder info = new StringBuilder();
        if (networkInfo != null) {
            info.append("---networkInfo-->");
            info.append(JSON.toJSON(networkInfo));
        }
        if (mediaInfo != null) {
            info.append("---mediaInfo-->");
            info.append(JSON.toJSON(mediaInfo));
        }
        return info.toString();
    }


    /**
     * Stream push status listeners
     *
     */
    public interface IPushStatusListener {
        void onSuccess();

        void onConnectionInterrupted();

        void onError();

        void onConnectionLost();

        void onPoorPerformanceOfCameraCapture();

        void onBlueToothDeviceConnected();

        void onBlueToothDeviceDisconnected();
    }
}
