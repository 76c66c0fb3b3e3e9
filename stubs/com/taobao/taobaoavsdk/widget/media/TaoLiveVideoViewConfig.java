// Stand-in for the class com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// No player engine is here: nothing is decoded or shown; values set are kept.
package com.taobao.taobaoavsdk.widget.media;

public class TaoLiveVideoViewConfig {
    public java.lang.Object mAccountId;
    public java.lang.Object mCacheKey;
    public java.lang.String mConfigGroup;
    public java.lang.Object mConnectTimeout;
    public java.lang.Object mCustomParams;
    public java.lang.Object mDecoderTypeH264;
    public java.lang.Object mDecoderTypeH265;
    public java.lang.Object mDeviceLevel;
    public java.lang.Object mEmbedName;
    public java.lang.Object mExpectedVideoInfo;
    public java.lang.Object mFeedId;
    public java.lang.Object mForceMuteMode;
    public java.lang.Object mHighCachePath;
    public java.lang.Object mHighPerformance;
    public java.lang.Object mNeedCommitUserToFirstFrame;
    public java.lang.Object mNetSpeed;
    public java.lang.Object mPanoType;
    public java.lang.Object mPlayControlBufferMsg;
    public java.lang.Object mPlayExpUtParams;
    public java.lang.Object mPlayScenes;
    public java.lang.Object mPlayToken;
    public java.lang.Object mPlayerType;
    public java.lang.Object mPrepareToFirstFrame;
    public java.lang.Object mReadTimeout;
    public int mRenderType;
    public java.lang.Object mRetryTime;
    public java.lang.Object mSatrtPos;
    public java.lang.Object mScaleType;
    public int mScenarioType;
    public java.lang.Object mSubBusinessType;
    public java.lang.String mToken;
    public java.lang.Object mUseCache;
    public java.lang.Object mVideoChannel;
    public java.lang.Object mVideoDefinition;
    public java.lang.Object mVideoLength;
    public java.lang.Object mVideoPlayBufferMsg;
    public java.lang.CharSequence mVideoSource;
    public java.lang.Object mbEnableDeviceMeasure;
    public java.lang.Object mbEnableTBNet;

    public TaoLiveVideoViewConfig() {
    }

    public TaoLiveVideoViewConfig(java.lang.String p0) {

    }

    public long mInstanceType;

    /** A config for an instance of the given type (DWInstanceType's value). */
    public TaoLiveVideoViewConfig(long instanceType) {
        mInstanceType = instanceType;
    }

    public TaoLiveVideoViewConfig(java.lang.String p0, java.lang.String p1) {

    }
}
