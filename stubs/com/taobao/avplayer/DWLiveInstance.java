// Stand-in for the class com.taobao.avplayer.DWLiveInstance of the video player SDK (DW player, com.taobao.avplayer): the live
// player as DWInstancePlus drives it. No stream is decoded here: the options set are kept, start and pause change the play
// state and tell the start and pause listeners, release and destroy stop it; the view is an empty frame on the builder's
// activity, the video size stays 0 until a stream would give one.
package com.taobao.avplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

public class DWLiveInstance {
    private final android.widget.FrameLayout mRootView;
    private final Map<String, Object> mOptions = new HashMap<>();
    private final HashMap<String, String> mPlayExpUtParams = new HashMap<>();
    private final List<IMediaPlayer.OnCompletionListener> mCompletionListeners = new ArrayList<>();
    private final List<IMediaPlayer.OnErrorListener> mErrorListeners = new ArrayList<>();
    private final List<IMediaPlayer.OnInfoListener> mInfoListeners = new ArrayList<>();
    private final List<IMediaPlayer.OnPreparedListener> mPreparedListeners = new ArrayList<>();
    private final List<TaoLiveVideoView.OnStartListener> mStartListeners = new ArrayList<>();
    private final List<TaoLiveVideoView.OnPauseListener> mPauseListeners = new ArrayList<>();
    private TaoLiveVideoView.SurfaceListener mSurfaceListener;
    private android.media.AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private com.taobao.adapter.FirstRenderAdapter mFirstRenderAdapter;
    private String mVideoPath;
    private boolean mPlaying;

    DWLiveInstance(Builder builder) {
        mRootView = new android.widget.FrameLayout(builder.mActivity);
        mOptions.putAll(builder.mOptions);
        mVideoPath = (String) builder.mOptions.get("videoPath");
        if (builder.mPlayExpUtParams != null) {
            mPlayExpUtParams.putAll(builder.mPlayExpUtParams);
        }
    }

    public android.view.View getView() {
        return mRootView;
    }

    public void setup() {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceCreated();
        }
    }

    public void start() {
        if (!mPlaying) {
            mPlaying = true;
            for (TaoLiveVideoView.OnStartListener listener : new ArrayList<>(mStartListeners)) {
                listener.onStart(null);
            }
        }
    }

    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            for (TaoLiveVideoView.OnPauseListener listener : new ArrayList<>(mPauseListeners)) {
                listener.onPause(null);
            }
        }
    }

    public void release() {
        mPlaying = false;
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceDestroyed();
        }
    }

    public void destroy() {
        release();
        mCompletionListeners.clear();
        mErrorListeners.clear();
        mInfoListeners.clear();
        mPreparedListeners.clear();
        mStartListeners.clear();
        mPauseListeners.clear();
        mRootView.removeAllViews();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public String getVideoPlayUrl() {
        return mVideoPath;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public Map<String, String> getPlayerQos() {
        Map<String, String> qos = new HashMap<>(mPlayExpUtParams);
        qos.put("playing", String.valueOf(mPlaying));
        return qos;
    }

    public void setVideoPath(String path) { mVideoPath = path; }
    public void addPlayExpUtParams(HashMap<String, String> params) { if (params != null) mPlayExpUtParams.putAll(params); }
    public void changeQuality(int quality) { mOptions.put("quality", quality); }
    public void setAccountId(String accountId) { mOptions.put("accountId", accountId); }
    public void setUserId(String userId) { mOptions.put("userId", userId); }
    public void setFeedId(String feedId) { mOptions.put("feedId", feedId); }
    public void setSubBusinessType(String bizCode) { mOptions.put("subBusinessType", bizCode); }
    public void setMediaSourceType(String type) { mOptions.put("mediaSourceType", type); }
    public void setPlayerType(int type) { mOptions.put("playerType", type); }
    public void setDecoderTypeH264(int type) { mOptions.put("decoderTypeH264", type); }
    public void setDecoderTypeH265(int type) { mOptions.put("decoderTypeH265", type); }
    public void setH265Enable(boolean enable) { mOptions.put("h265Enable", enable); }
    public void setTransH265(boolean trans) { mOptions.put("transH265", trans); }
    public void setUseArtp(boolean useArtp) { mOptions.put("useArtp", useArtp); }
    public void setShowNoWifiToast(boolean show) { mOptions.put("showNoWifiToast", show); }
    public void setLowDeviceFirstRender(boolean enable) { mOptions.put("lowDeviceFirstRender", enable); }
    public void setMuted(boolean muted) { mOptions.put("muted", muted); }
    public void setVideoAspectRatio(DWAspectRatio ratio) { mOptions.put("videoAspectRatio", ratio); }
    public void setPropertyLong(int option, long value) { mOptions.put("long" + option, value); }
    public void setPropertyFloat(int option, float value) { mOptions.put("float" + option, value); }
    public void setMediaInfoData(com.taobao.mediaplay.model.MediaLiveInfo info, String playUrl) { mOptions.put("mediaInfo", info); mVideoPath = playUrl; }
    public void setTBLiveMSGInfo(com.taobao.mediaplay.model.TBLiveMSGInfo info) { mOptions.put("msgInfo", info); }

    public void setCoverImg(android.graphics.drawable.Drawable drawable, boolean onPlay) {
        mRootView.setBackground(drawable);
    }

    public void setFirstRenderAdapter(com.taobao.adapter.FirstRenderAdapter adapter) { mFirstRenderAdapter = adapter; }
    public void setSurfaceListener(TaoLiveVideoView.SurfaceListener listener) { mSurfaceListener = listener; }
    public void setAudioFocusChangeListener(android.media.AudioManager.OnAudioFocusChangeListener listener) { mAudioFocusChangeListener = listener; }

    public void registerOnCompletionListener(IMediaPlayer.OnCompletionListener l) { if (l != null && !mCompletionListeners.contains(l)) mCompletionListeners.add(l); }
    public void unregisterOnCompletionListener(IMediaPlayer.OnCompletionListener l) { mCompletionListeners.remove(l); }
    public void registerOnErrorListener(IMediaPlayer.OnErrorListener l) { if (l != null && !mErrorListeners.contains(l)) mErrorListeners.add(l); }
    public void unregisterOnErrorListener(IMediaPlayer.OnErrorListener l) { mErrorListeners.remove(l); }
    public void registerOnInfoListener(IMediaPlayer.OnInfoListener l) { if (l != null && !mInfoListeners.contains(l)) mInfoListeners.add(l); }
    public void unregisterOnInfoListener(IMediaPlayer.OnInfoListener l) { mInfoListeners.remove(l); }
    public void registerOnPreparedListener(IMediaPlayer.OnPreparedListener l) { if (l != null && !mPreparedListeners.contains(l)) mPreparedListeners.add(l); }
    public void unregisterOnPreparedListener(IMediaPlayer.OnPreparedListener l) { mPreparedListeners.remove(l); }
    public void registerOnStartListener(TaoLiveVideoView.OnStartListener l) { if (l != null && !mStartListeners.contains(l)) mStartListeners.add(l); }
    public void unregisterOnStartListener(TaoLiveVideoView.OnStartListener l) { mStartListeners.remove(l); }
    public void registerOnPauseListener(TaoLiveVideoView.OnPauseListener l) { if (l != null && !mPauseListeners.contains(l)) mPauseListeners.add(l); }
    public void unregisterOnPauseListener(TaoLiveVideoView.OnPauseListener l) { mPauseListeners.remove(l); }

    public static class Builder {
        final android.app.Activity mActivity;
        final Map<String, Object> mOptions = new HashMap<>();
        HashMap<String, String> mPlayExpUtParams;

        public Builder(android.app.Activity activity) {
            mActivity = activity;
        }

        public Builder setScenarioType(int type) { mOptions.put("scenarioType", type); return this; }
        public Builder setBusinessId(String id) { mOptions.put("businessId", id); return this; }
        public Builder setFeedId(String id) { mOptions.put("feedId", id); return this; }
        public Builder setMediaSourceType(String type) { mOptions.put("mediaSourceType", type); return this; }
        public Builder setAccountId(String id) { mOptions.put("accountId", id); return this; }
        public Builder setUserId(String id) { mOptions.put("userId", id); return this; }
        public Builder setBizCode(String code) { mOptions.put("bizCode", code); return this; }
        public Builder setUseArtp(boolean useArtp) { mOptions.put("useArtp", useArtp); return this; }
        public Builder setPlayerType(int type) { mOptions.put("playerType", type); return this; }
        public Builder setDecoderTypeH265(int type) { mOptions.put("decoderTypeH265", type); return this; }
        public Builder setDecoderTypeH264(int type) { mOptions.put("decoderTypeH264", type); return this; }
        public Builder setShowNoWifiToast(boolean show) { mOptions.put("showNoWifiToast", show); return this; }
        public Builder setTransH265(boolean trans) { mOptions.put("transH265", trans); return this; }
        public Builder setH265Enable(boolean enable) { mOptions.put("h265Enable", enable); return this; }
        public Builder setVideoPath(String path) { mOptions.put("videoPath", path); return this; }
        public Builder setMuted(boolean muted) { mOptions.put("muted", muted); return this; }
        public Builder setVideoAspectRatio(DWAspectRatio ratio) { mOptions.put("videoAspectRatio", ratio); return this; }
        public Builder setPlayExpUTParams(HashMap<String, String> params) { mPlayExpUtParams = params; return this; }
        public Builder setRequestHeader(HashMap<String, String> header) { mOptions.put("requestHeader", header); return this; }

        public DWLiveInstance create() {
            return new DWLiveInstance(this);
        }
    }
}
