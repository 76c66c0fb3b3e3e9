// Stand-in for the class com.taobao.avplayer.DWHighPerformaceInstance of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults. No engine decodes here: start and playVideo report to the registered
// lifecycle listener that the video started, pauseVideo that it paused; the view is an empty frame on the builder's activity.
package com.taobao.avplayer;

public class DWHighPerformaceInstance {
    protected com.taobao.avplayer.DWContext mDWContext;
    private final android.widget.FrameLayout mRootView;
    private final java.util.Map<java.lang.String, java.lang.String> mUtParams = new java.util.HashMap<>();
    private com.taobao.avplayer.IDWVideoLifecycleListener mLifecycleListener;
    private com.taobao.avplayer.IDWVideoLoopCompleteListener mLoopCompleteListener;
    private android.widget.ImageView mPicImageView;
    private com.taobao.avplayer.DWInstanceType mInstanceType;
    private java.lang.String mVideoUrl;
    private int mVideoState;
    private int mCurrentPosition;

    public DWHighPerformaceInstance(DWPerformaceParams params) {
        mDWContext = new com.taobao.avplayer.DWContext(params.mActivity);
        mDWContext.mPlayContext = new com.taobao.avplayer.DWContext.MPlayContext();
        mDWContext.mWidth = params.mWidth;
        mDWContext.mHeight = params.mHeight;
        mInstanceType = params.mInstanceType;
        mVideoUrl = params.mVideoUrl;
        if (params.mUtParams != null) {
            mUtParams.putAll(params.mUtParams);
        }
        mMute = params.mMute;
        mVideoLoop = params.mVideoLoop;
        if (params.mVideoToken != null) {
            mOptions.put("videoToken", params.mVideoToken);
        }
        mRootView = new android.widget.FrameLayout(params.mActivity);
        initAdapter(params);
    }

    /** Puts the default adapters where the params give none; the SDK's own form sets none. */
    protected void initAdapter(DWPerformaceParams params) {
    }

    public android.widget.FrameLayout getView() {
        return mRootView;
    }

    public void setPicImageView(android.widget.ImageView imageView) {
        if (mPicImageView != null) {
            mRootView.removeView(mPicImageView);
        }
        mPicImageView = imageView;
        if (imageView != null && imageView.getParent() == null) {
            mRootView.addView(imageView, 0);
        }
    }

    public void setVideoLifecycleListener(com.taobao.avplayer.IDWVideoLifecycleListener listener) {
        mLifecycleListener = listener;
    }

    public void setIVideoLoopCompleteListener(com.taobao.avplayer.IDWVideoLoopCompleteListener listener) {
        mLoopCompleteListener = listener;
    }

    public void setInstanceType(com.taobao.avplayer.DWInstanceType instanceType) {
        mInstanceType = instanceType;
    }

    public void setVideoUrl(java.lang.String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public void addUtParams(java.util.Map<java.lang.String, java.lang.String> params) {
        if (params != null) {
            mUtParams.putAll(params);
        }
    }

    /** 0 before start, 1 playing, 2 paused. */
    public int getVideoState() {
        return mVideoState;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void seekTo(int position) {
        mCurrentPosition = Math.max(0, position);
    }

    public void start() {
        if (mVideoState == 0) {
            mVideoState = 1;
            if (mLifecycleListener != null) {
                mLifecycleListener.onVideoStart();
            }
        }
    }

    public void playVideo() {
        if (mVideoState == 0) {
            start();
        } else if (mVideoState == 2) {
            mVideoState = 1;
            if (mLifecycleListener != null) {
                mLifecycleListener.onVideoPlay();
            }
        }
    }

    public void pauseVideo() {
        if (mVideoState == 1) {
            mVideoState = 2;
            if (mLifecycleListener != null) {
                mLifecycleListener.onVideoPause(false);
            }
        }
    }

    public void destroy() {
        mVideoState = 0;
        mLifecycleListener = null;
        mLoopCompleteListener = null;
        mRootView.removeAllViews();
    }

    /** Options the player would apply (ids, scene, timeouts, flags); kept, not acted on. */
    private final java.util.Map<java.lang.String, java.lang.Object> mOptions = new java.util.HashMap<>();
    private final java.util.HashMap<java.lang.String, java.lang.String> mPlayExpUtParams = new java.util.HashMap<>();
    private com.taobao.avplayer.IDWVideoLifecycleListener2 mLifecycleListener2;
    private com.taobao.avplayer.IDWVideoPreCompleteListener mPreCompleteListener;
    private com.taobao.avplayer.common.IDWMutedChangeListener mMutedChangeListener;
    private com.taobao.avplayer.common.IDWRootViewClickListener mRootViewClickListener;
    private com.taobao.avplayer.common.IDWRootViewClickListener mPicViewClickListener;
    private com.taobao.adapter.FirstRenderAdapter mFirstRenderAdapter;
    private boolean mMute;
    private boolean mVideoLoop;

    public com.taobao.avplayer.DWInstanceType getInstanceType() {
        return mInstanceType;
    }

    public void setup(DWPerformaceParams params) {
        if (params != null && params.mUtParams != null) {
            mUtParams.putAll(params.mUtParams);
        }
    }

    public void addCustomParams(java.util.HashMap<java.lang.String, java.lang.String> params) {
        if (params != null) {
            mOptions.putAll(params);
        }
    }

    public void addPlayExpUtParams(java.util.HashMap<java.lang.String, java.lang.String> params) {
        if (params != null) {
            mPlayExpUtParams.putAll(params);
        }
    }

    public void setUTParams(java.util.HashMap<java.lang.String, java.lang.String> params) {
        mUtParams.clear();
        addUtParams(params);
    }

    public java.util.Map<java.lang.String, java.lang.String> getPlayerQos() {
        java.util.Map<java.lang.String, java.lang.String> qos = new java.util.HashMap<>(mPlayExpUtParams);
        qos.put("videoState", java.lang.String.valueOf(mVideoState));
        return qos;
    }

    /** Nothing to load here: preparing is starting the frame. */
    public void asyncPrepareVideo() {
    }

    public void prepareToFirstFrame() {
    }

    public void preDownload(int byteSize) {
    }

    public void closeVideo() {
        pauseVideo();
        mVideoState = 0;
        mCurrentPosition = 0;
    }

    public void replay() {
        mCurrentPosition = 0;
        playVideo();
    }

    /** No stream, so no length is known. */
    public long getDuration() {
        return 0;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isMute() {
        return mMute;
    }

    public void mute(boolean mute) {
        if (mMute != mute) {
            mMute = mute;
            if (mMutedChangeListener != null) {
                mMutedChangeListener.onMutedChange(mute);
            }
        }
    }

    public void setVideoLoop(boolean loop) {
        mVideoLoop = loop;
    }

    public java.lang.String getVideoToken() {
        return (java.lang.String) mOptions.get("videoToken");
    }

    public void setFrame(int width, int height) {
        mDWContext.mWidth = width;
        mDWContext.mHeight = height;
    }

    public void setVideoBackgroundColor(int color) {
        mRootView.setBackgroundColor(color);
    }

    public void setPicModeUrl(java.lang.String url) {
        mOptions.put("picModeUrl", url);
    }

    public void setPicModeScaleType(android.widget.ImageView.ScaleType scaleType) {
        if (mPicImageView != null) {
            mPicImageView.setScaleType(scaleType);
        }
    }

    public void setPicViewClickListener(com.taobao.avplayer.common.IDWRootViewClickListener listener) {
        mPicViewClickListener = listener;
    }

    public void setRootViewClickListener(com.taobao.avplayer.common.IDWRootViewClickListener listener) {
        mRootViewClickListener = listener;
    }

    public void setIDWMutedChangeListener(com.taobao.avplayer.common.IDWMutedChangeListener listener) {
        mMutedChangeListener = listener;
    }

    public void setIVideoPreCompleteListener(com.taobao.avplayer.IDWVideoPreCompleteListener listener) {
        mPreCompleteListener = listener;
    }

    public void setVideoLifecycleListener2(com.taobao.avplayer.IDWVideoLifecycleListener2 listener) {
        mLifecycleListener2 = listener;
    }

    public void setFirstRenderAdapter(com.taobao.adapter.FirstRenderAdapter adapter) {
        mFirstRenderAdapter = adapter;
    }

    public void setVideoAspectRatio(com.taobao.avplayer.DWAspectRatio ratio) { mOptions.put("videoAspectRatio", ratio); }
    public void setVideoID(java.lang.String videoId) { mOptions.put("videoId", videoId); }
    public void setVideoSource(java.lang.String source) { mOptions.put("videoSource", source); }
    public void setBizCode(java.lang.String bizCode) { mOptions.put("bizCode", bizCode); }
    public void setScene(java.lang.String scene) { mOptions.put("scene", scene); }
    public void setUserID(long userId) { mDWContext.mUserId = userId; }
    public void forceSetUserId(long userId) { mDWContext.mUserId = userId; }
    public void setInteractiveID(long id) { mOptions.put("interactiveId", id); }
    public void setNeedCloseUT(boolean need) { mOptions.put("needCloseUT", need); }
    public void setNeedGesture(boolean need) { mOptions.put("needGesture", need); }
    public void setConnectTimeout(int timeout) { mOptions.put("connectTimeout", timeout); }
    public void setReadTimeout(int timeout) { mOptions.put("readTimeout", timeout); }
    public void setRetryTime(int times) { mOptions.put("retryTime", times); }

    public static class DWPerformaceParams {
        android.app.Activity mActivity;
        int mWidth;
        int mHeight;
        java.lang.String mVideoId;
        java.lang.String mVideoSource;
        java.lang.String mVideoUrl;
        boolean mVideoLoop;
        boolean mNeedVideoCache;
        com.taobao.avplayer.DWAspectRatio mAspectRatio;
        com.taobao.avplayer.DWInstanceType mInstanceType;
        public java.util.HashMap<java.lang.String, java.lang.String> mUtParams;
        public java.lang.Object mConfigAdapter;
        public java.lang.Object mConfigParamsAdapter;
        public java.lang.Object mNetworkAdapter;
        public java.lang.Object mUTAdapter;
        public java.lang.Object mNetworkFlowAdapter;
        public java.lang.Object mDWAlarmAdapter;
        public java.lang.Object mDWTlogAdapter;

        boolean mLocalVideo;
        long mUserId;
        java.lang.String mSourcePageName;
        com.taobao.avplayer.common.IDWImageAdapter mImageAdapter;
        java.lang.String mFrom;
        java.lang.String mScene;
        java.util.HashMap<java.lang.String, java.lang.String> mPlayExpUtParams;
        boolean mMute;
        boolean mNeedCloseUT;
        boolean mNeedFirstPlayUT;
        DWVideoScreenType mInitVideoScreenType;
        boolean mNeedMSG;
        java.lang.String mContentId;
        java.lang.String mCid;
        com.taobao.avplayer.common.IDWABTestAdapter mDWABTestAdapter;
        com.taobao.avplayer.common.IDWVideoMeasureAdapter mDWVideoMeasureAdapter;
        java.lang.String mVideoToken;
        com.taobao.avplayer.common.IDWUserInfoAdapter mUserInfoAdapter;
        DWVideoInfoData mVideoInfoData;
        boolean mMuteDisplay;
        boolean mMuteIconDisplay;
        java.lang.String mPlayScenes;
        boolean mInstantSeekingEnable;
        boolean mBackgroundMode;
        boolean mBackgroundVideo;
        boolean mPauseInBackground;
        org.json.JSONObject mMediaInfoParams;
        int mStartPos;
        java.util.HashMap<java.lang.String, java.lang.String> mHttpHeader;

        public DWPerformaceParams() {
        }
    }

    public static class Builder {
        protected DWPerformaceParams mParams = new DWPerformaceParams();

        public Builder(android.app.Activity activity) {
            mParams.mActivity = activity;
        }

        public Builder setVideoId(java.lang.String videoId) {
            mParams.mVideoId = videoId;
            return this;
        }

        public Builder setVideoSource(java.lang.String videoSource) {
            mParams.mVideoSource = videoSource;
            return this;
        }

        public Builder setVideoUrl(java.lang.String videoUrl) {
            mParams.mVideoUrl = videoUrl;
            return this;
        }

        public Builder setWidth(int width) {
            mParams.mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mParams.mHeight = height;
            return this;
        }

        public Builder setVideoLoop(boolean loop) {
            mParams.mVideoLoop = loop;
            return this;
        }

        public Builder setVideoAspectRatio(com.taobao.avplayer.DWAspectRatio aspectRatio) {
            mParams.mAspectRatio = aspectRatio;
            return this;
        }

        public Builder setDWInstanceType(com.taobao.avplayer.DWInstanceType instanceType) {
            mParams.mInstanceType = instanceType;
            return this;
        }

        public Builder setUTParams(java.util.HashMap<java.lang.String, java.lang.String> utParams) {
            mParams.mUtParams = utParams;
            return this;
        }

        public Builder setNeedVideoCache(boolean needVideoCache) {
            mParams.mNeedVideoCache = needVideoCache;
            return this;
        }

        public Builder setLocalVideo(boolean value) {
            mParams.mLocalVideo = value;
            return this;
        }

        public Builder setUserId(long value) {
            mParams.mUserId = value;
            return this;
        }

        public Builder setSourcePageName(java.lang.String value) {
            mParams.mSourcePageName = value;
            return this;
        }

        public Builder setDWImageAdapter(com.taobao.avplayer.common.IDWImageAdapter value) {
            mParams.mImageAdapter = value;
            return this;
        }

        public Builder setIDWNetworkAdapter(com.taobao.avplayer.common.IDWNetworkAdapter value) {
            mParams.mNetworkAdapter = value;
            return this;
        }

        public Builder setDWNetworkFlowAdapter(IDWNetworkFlowAdapter value) {
            mParams.mNetworkFlowAdapter = value;
            return this;
        }

        public Builder setIDWUserTrackAdapter(IDWUserTrackAdapter value) {
            mParams.mUTAdapter = value;
            return this;
        }

        public Builder setBizCode(java.lang.String value) {
            mParams.mFrom = value;
            return this;
        }

        public Builder setScene(java.lang.String value) {
            mParams.mScene = value;
            return this;
        }

        public Builder setPlayExpUTParams(java.util.HashMap<java.lang.String, java.lang.String> value) {
            mParams.mPlayExpUtParams = value;
            return this;
        }

        public Builder setConfigAdapter(IDWConfigAdapter value) {
            mParams.mConfigAdapter = value;
            return this;
        }

        public Builder setConfigParamsAdapter(com.taobao.avplayer.common.IDWConfigParamsAdapter value) {
            mParams.mConfigParamsAdapter = value;
            return this;
        }

        public Builder setDWAlarmAdapter(com.taobao.avplayer.common.IDWStabilityAdapter value) {
            mParams.mDWAlarmAdapter = value;
            return this;
        }

        public Builder setMute(boolean value) {
            mParams.mMute = value;
            return this;
        }

        public Builder setNeedCloseUT(boolean value) {
            mParams.mNeedCloseUT = value;
            return this;
        }

        public Builder setNeedFirstPlayUT(boolean value) {
            mParams.mNeedFirstPlayUT = value;
            return this;
        }

        public Builder setInitVideoScreenType(DWVideoScreenType value) {
            mParams.mInitVideoScreenType = value;
            return this;
        }

        public Builder setNeedMSG(boolean value) {
            mParams.mNeedMSG = value;
            return this;
        }

        public Builder setContentId(java.lang.String value) {
            mParams.mContentId = value;
            return this;
        }

        public Builder setCId(java.lang.String value) {
            mParams.mCid = value;
            return this;
        }

        public Builder setDWABTestAdapter(com.taobao.avplayer.common.IDWABTestAdapter value) {
            mParams.mDWABTestAdapter = value;
            return this;
        }

        public Builder setDWVideoMeasureAdapter(com.taobao.avplayer.common.IDWVideoMeasureAdapter value) {
            mParams.mDWVideoMeasureAdapter = value;
            return this;
        }

        public Builder setVideoToken(java.lang.String value) {
            mParams.mVideoToken = value;
            return this;
        }

        public Builder setUserInfoAdapter(com.taobao.avplayer.common.IDWUserInfoAdapter value) {
            mParams.mUserInfoAdapter = value;
            return this;
        }

        public Builder setVideoInfoData(DWVideoInfoData value) {
            mParams.mVideoInfoData = value;
            return this;
        }

        public Builder setMuteDisplay(boolean value) {
            mParams.mMuteDisplay = value;
            return this;
        }

        public Builder setMuteIconDisplay(boolean value) {
            mParams.mMuteIconDisplay = value;
            return this;
        }

        public Builder setTlogAdapter(com.taobao.adapter.ITLogAdapter value) {
            mParams.mDWTlogAdapter = value;
            return this;
        }

        public Builder setPlayScenes(java.lang.String value) {
            mParams.mPlayScenes = value;
            return this;
        }

        public Builder setInstantSeekingEnable(boolean value) {
            mParams.mInstantSeekingEnable = value;
            return this;
        }

        public Builder setBackgroundMode(boolean value) {
            mParams.mBackgroundMode = value;
            return this;
        }

        public Builder setBackgroundVideo(boolean value) {
            mParams.mBackgroundVideo = value;
            return this;
        }

        public Builder setPauseInBackground(boolean value) {
            mParams.mPauseInBackground = value;
            return this;
        }

        public Builder setMediaInfoParams(org.json.JSONObject value) {
            mParams.mMediaInfoParams = value;
            return this;
        }

        public Builder setStartPos(int value) {
            mParams.mStartPos = value;
            return this;
        }

        public Builder setRequestHeader(java.util.HashMap<java.lang.String, java.lang.String> value) {
            mParams.mHttpHeader = value;
            return this;
        }

        public DWHighPerformaceInstance create() {
            return new DWHighPerformaceInstance(mParams);
        }
    }
}
