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

        public DWHighPerformaceInstance create() {
            return new DWHighPerformaceInstance(mParams);
        }
    }
}
