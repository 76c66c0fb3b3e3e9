// Stand-in for the class com.taobao.avplayer.DWContext of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer;

public class DWContext {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public boolean mBackgroundVideo;
    public java.lang.CharSequence mCid;
    public com.taobao.adapter.ConfigAdapter mConfigAdapter;
    public com.taobao.avplayer.common.IDWConfigParamsAdapter mConfigParamsAdapter;
    public java.lang.Object mConnectTimeout;
    public java.lang.String mContentId;
    public com.taobao.avplayer.common.IDWImageAdapter mDWImageAdapter;
    public com.taobao.avplayer.IDWImageLoaderAdapter mDWImageLoaderAdapter;
    public java.lang.String mFrom;
    public int mHeight;
    public int mInteractiveId;
    public com.taobao.avplayer.DWContext.MMSGAdapter mMSGAdapter;
    public java.lang.Object mNeedVideoCache;
    public com.taobao.avplayer.common.IDWNetworkAdapter mNetworkAdapter;
    public java.lang.Object mNetworkFlowAdapter;
    public com.taobao.avplayer.common.IDWStabilityAdapter mDWAlarmAdapter;
    public java.lang.Object mNetworkUtilsAdapter;
    public int mNormalHeight;
    public int mNormalWidth;
    public java.lang.Object mPanoType;
    public boolean mPauseInBackground;
    public com.taobao.avplayer.DWContext.MPlayContext mPlayContext;
    public java.lang.Object mPlayScenes;
    public java.lang.Object mReadTimeout;
    public java.lang.Object mRetryTime;
    public java.lang.Object mScene;
    public com.taobao.avplayer.DWContext.MSharedapter mSharedapter;
    public java.lang.Object mStartPos;
    public com.taobao.adapter.ITLogAdapter mTlogAdapter;
    public com.taobao.avplayer.IDWUserTrackAdapter mUTAdapter;
    public long mUserId;
    public int mWidth;

    public DWContext() {
    }

    /** A context on the given activity (null when there is none). */
    public DWContext(android.app.Activity activity) {
        values.put("Activity", activity);
    }

    public android.app.Activity getActivity() {
        Object v = values.get("Activity");
        return v instanceof android.app.Activity ? (android.app.Activity) v : null;
    }

    public com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCover getBackCover() {
        Object v = values.get("BackCover");
        return v instanceof com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCover ? (com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCover) v : null;
    }

    public java.lang.String getBackCoverWXUrl() {
        Object v = values.get("BackCoverWXUrl");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.Object getCustomParams() {
        Object v = values.get("CustomParams");
        return v instanceof java.lang.Object ? v : null;
    }

    private com.taobao.avplayer.core.component.DWComponentWrapperManager mDWComponentManager;

    /**
     * The manager of this context's components (one per context, made on first use).
     */
    public com.taobao.avplayer.core.component.DWComponentWrapperManager getDWComponentManager() {
        if (mDWComponentManager == null) {
            mDWComponentManager = new com.taobao.avplayer.core.component.DWComponentWrapperManager();
        }
        return mDWComponentManager;
    }

    public com.taobao.avplayer.common.IDWEventAdapter getDWEventAdapter() {
        Object v = values.get("DWEventAdapter");
        return v instanceof com.taobao.avplayer.common.IDWEventAdapter ? (com.taobao.avplayer.common.IDWEventAdapter) v : null;
    }

    public com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCover getFrontCoverData() {
        Object v = values.get("FrontCoverData");
        return v instanceof com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCover ? (com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCover) v : null;
    }

    public boolean getFullScreenMode() {
        Object v = values.get("FullScreenMode");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean getGoodsListFullScreenShown() {
        Object v = values.get("GoodsListFullScreenShown");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public com.taobao.avplayer.playercontrol.hiv.IHivEventAdapter getHivEventAdapter() {
        Object v = values.get("HivEventAdapter");
        return v instanceof com.taobao.avplayer.playercontrol.hiv.IHivEventAdapter ? (com.taobao.avplayer.playercontrol.hiv.IHivEventAdapter) v : null;
    }

    public com.taobao.avplayer.IctTmpCallback getIctTmpCallback() {
        Object v = values.get("IctTmpCallback");
        return v instanceof com.taobao.avplayer.IctTmpCallback ? (com.taobao.avplayer.IctTmpCallback) v : null;
    }

    public com.taobao.avplayer.DWInstanceType getInstanceType() {
        Object v = values.get("InstanceType");
        return v instanceof com.taobao.avplayer.DWInstanceType ? (com.taobao.avplayer.DWInstanceType) v : null;
    }

    public java.lang.Object getNeedCommitUserToFirstFrame() {
        Object v = values.get("NeedCommitUserToFirstFrame");
        return v instanceof java.lang.Object ? v : null;
    }

    /**
     * The goods-list feature flag from the remote config, "true" or "false"; null when none is set.
     */
    public String getOrangeGoodsListShown() {
        Object v = values.get("OrangeGoodsListShown");
        return v instanceof String ? (String) v : null;
    }

    public java.lang.Object getPlayExpUTParams() {
        Object v = values.get("PlayExpUTParams");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.lang.String getPlayToken() {
        Object v = values.get("PlayToken");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public boolean getPrepareToFirstFrame() {
        Object v = values.get("PrepareToFirstFrame");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public <T> T getRightIconAndLp(boolean p0) {
        return null;
    }

    public java.util.ArrayList<java.lang.Boolean> getShowCustomIconOrNotList() {
        Object v = values.get("ShowCustomIconOrNotList");
        return v instanceof java.util.ArrayList ? (java.util.ArrayList<java.lang.Boolean>) v : null;
    }

    public boolean getShowGoodsList() {
        Object v = values.get("ShowGoodsList");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean getShowWXBackCoverOrNot() {
        Object v = values.get("ShowWXBackCoverOrNot");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.util.Map<java.lang.String,java.lang.String> getUTParams() {
        Object v = values.get("UTParams");
        return v instanceof java.util.Map ? (java.util.Map<java.lang.String,java.lang.String>) v : null;
    }

    public com.taobao.avplayer.common.IDWUserLoginAdapter getUserLoginAdapter() {
        Object v = values.get("UserLoginAdapter");
        return v instanceof com.taobao.avplayer.common.IDWUserLoginAdapter ? (com.taobao.avplayer.common.IDWUserLoginAdapter) v : null;
    }

    public com.taobao.avplayer.IDWVideo getVideo() {
        Object v = values.get("Video");
        return v instanceof com.taobao.avplayer.IDWVideo ? (com.taobao.avplayer.IDWVideo) v : null;
    }

    public com.taobao.avplayer.DWAspectRatio getVideoAspectRatio() {
        Object v = values.get("VideoAspectRatio");
        return v instanceof com.taobao.avplayer.DWAspectRatio ? (com.taobao.avplayer.DWAspectRatio) v : null;
    }

    public java.lang.String getVideoId() {
        Object v = values.get("VideoId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getVideoSource() {
        Object v = values.get("VideoSource");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getVideoToken() {
        Object v = values.get("VideoToken");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public int getVolume() {
        Object v = values.get("Volume");
        return v instanceof Integer ? (Integer) v : 0;
    }

    /**
     * The weex components that timeline entries may name, with whether each is available; empty
     * when the host gave none, which lets every entry through.
     */
    @SuppressWarnings("unchecked")
    public java.util.Map<String, Boolean> getWhiteWeexCmpList() {
        Object v = values.get("WhiteWeexCmpList");
        return v instanceof java.util.Map ? (java.util.Map<String, Boolean>) v : new java.util.HashMap<String, Boolean>();
    }

    public com.taobao.avplayer.IctWXCmpUtilsCallback getWXCmpUtilsCallback() {
        Object v = values.get("WXCmpUtilsCallback");
        return v instanceof com.taobao.avplayer.IctWXCmpUtilsCallback ? (com.taobao.avplayer.IctWXCmpUtilsCallback) v : null;
    }

    public android.view.Window getWindow() {
        Object v = values.get("Window");
        return v instanceof android.view.Window ? (android.view.Window) v : null;
    }

    public void handleKeyBack() {
    }

    public boolean isActivityToggleForLandscape() {
        Object v = values.get("ActivityToggleForLandscape");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isFirstRenderOptimize() {
        Object v = values.get("FirstRenderOptimize");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    /** Moves a Weex component's anchor: gets x and y, the orientation and the component's source; answers x, y, and optionally isFullMode and renderOrientation. */
    public interface IctUpdateWeexCmpAnchorCallback {
        java.util.Map<String, String> update(float[] anchorXY, String renderOrientation, String source);
    }

    public IctUpdateWeexCmpAnchorCallback getIctUpdateWeexCmpAnchorCallback() {
        Object v = values.get("IctUpdateWeexCmpAnchorCallback");
        return v instanceof IctUpdateWeexCmpAnchorCallback ? (IctUpdateWeexCmpAnchorCallback) v : null;
    }

    public void setIctUpdateWeexCmpAnchorCallback(IctUpdateWeexCmpAnchorCallback callback) {
        values.put("IctUpdateWeexCmpAnchorCallback", callback);
    }

    public boolean isFloatingToggle() {
        Object v = values.get("FloatingToggle");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isMute() {
        Object v = values.get("Mute");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void mute(boolean mute) {
        values.put("Mute", mute);
    }

    public boolean isNeedBackCover() {
        Object v = values.get("NeedBackCover");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isNeedFrontCover() {
        Object v = values.get("NeedFrontCover");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isShowInteractive() {
        Object v = values.get("ShowInteractive");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean needAD() {
        return false;
    }

    public boolean needPredisplayInteractiveRightBar() {
        return false;
    }

    public boolean needRequestFrontCoverData() {
        return false;
    }

    public void post(com.taobao.avplayer.event.events.DWAddFollowEvent p0) {
    }

    // Subscribers by the class of the event they registered for; post hands an event to each of
    // them in the order they registered.
    private final java.util.Map<Class<?>, java.util.List<com.taobao.avplayer.event.DWEventSubscriber>> mSubscribers = new java.util.HashMap<>();

    public void registerSubscriber(com.taobao.avplayer.event.DWEvent event, com.taobao.avplayer.event.DWEventSubscriber subscriber) {
        if (event == null || subscriber == null) {
            return;
        }
        java.util.List<com.taobao.avplayer.event.DWEventSubscriber> list = mSubscribers.get(event.getClass());
        if (list == null) {
            list = new java.util.ArrayList<>();
            mSubscribers.put(event.getClass(), list);
        }
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(java.lang.Object p0, com.taobao.avplayer.event.DWEventCallback p1) {
        if (!(p0 instanceof com.taobao.avplayer.event.DWEvent)) {
            return;
        }
        java.util.List<com.taobao.avplayer.event.DWEventSubscriber> list = mSubscribers.get(p0.getClass());
        if (list == null) {
            return;
        }
        for (com.taobao.avplayer.event.DWEventSubscriber subscriber : new java.util.ArrayList<>(list)) {
            subscriber.handleEvent((com.taobao.avplayer.event.DWEvent) p0, p1);
        }
    }

    public java.lang.Object queryInteractiveData(com.taobao.avplayer.common.IDWNetworkListener p0, boolean p1) {
        return null;
    }

    public void queryInteractiveDataFromHiv(java.lang.Object p0, boolean p1) {
    }

    public void registerKeyBackEventListener(java.lang.Object p0) {
    }

    public com.taobao.avplayer.DWVideoScreenType screenType() {
        return null;
    }

    public void sendTaokeRequest(java.util.HashMap p0, java.lang.Object p1) {
    }

    public void setBackCoverWXUrl(java.lang.String p0) {
        values.put("BackCoverWXUrl", p0);
    }

    public void setPrepareToFirstFrame(boolean p0) {
        values.put("PrepareToFirstFrame", p0);
    }

    public void setDanmaEditAdapter(java.lang.Object p0) {
        values.put("DanmaEditAdapter", p0);
    }

    public void setUserInfoAdapter(com.taobao.avplayer.common.IDWUserInfoAdapter p0) {
        values.put("UserInfoAdapter", p0);
    }

    public void setUserLoginAdapter(com.taobao.avplayer.common.IDWUserLoginAdapter p0) {
        values.put("UserLoginAdapter", p0);
    }

    public void showToast(java.lang.String p0) {
    }

    public void unregisterKeyBackEventListener(java.lang.Object p0) {
    }

    public static class MMSGAdapter {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public MMSGAdapter() {
        }

        public void subscribe(java.lang.String p0, com.taobao.avplayer.common.IDWSubscribeMSGListener p1) {
        }

        public java.lang.Object unsubscribe(java.lang.String p0, com.taobao.avplayer.common.IDWUnsubscribeMSGListener p1) {
            return null;
        }
    }

    public static class MPlayContext {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        public boolean mBackgroundMode;
        public java.lang.String mConfigGroup;
        public boolean mEmbed;
        public java.lang.Object mH264AuthenStrategy;
        public java.lang.Object mH265AuthenStrategy;
        public boolean mHighPerformancePlayer;
        public java.lang.Object mHighVideoDefinition;
        public java.util.Map<java.lang.String, java.lang.String> mHttpHeader;
        public com.taobao.adapter.ITLogAdapter mTLogAdapter;
        public boolean mLocalVideo;
        public int mRuntimeLevel;

        public MPlayContext() {
        }

        public float getAudioGainCoef() {
            Object v = values.get("AudioGainCoef");
            return v instanceof Float ? (Float) v : 0f;
        }

        public boolean getAudioGainEnable() {
            Object v = values.get("AudioGainEnable");
            return v instanceof Boolean ? (Boolean) v : false;
        }

        public int getAvdataBufferedMaxMBytes() {
            Object v = values.get("AvdataBufferedMaxMBytes");
            return v instanceof Integer ? (Integer) v : 0;
        }

        public java.lang.Object getBackupCacheKey() {
            Object v = values.get("BackupCacheKey");
            return v instanceof java.lang.Object ? v : null;
        }

        public java.lang.Object getBackupVideoDefinition() {
            Object v = values.get("BackupVideoDefinition");
            return v instanceof java.lang.Object ? v : null;
        }

        public int getBackupVideoLength() {
            Object v = values.get("BackupVideoLength");
            return v instanceof Integer ? (Integer) v : 0;
        }

        public java.lang.String getBackupVideoUrl() {
            Object v = values.get("BackupVideoUrl");
            return v instanceof java.lang.String ? (java.lang.String) v : null;
        }

        public java.lang.Object getCacheKey() {
            Object v = values.get("CacheKey");
            return v instanceof java.lang.Object ? v : null;
        }

        public int getCurrentLevel() {
            Object v = values.get("CurrentLevel");
            return v instanceof Integer ? (Integer) v : 0;
        }

        public java.lang.String getDevicePerformanceLevel() {
            Object v = values.get("DevicePerformanceLevel");
            return v instanceof java.lang.String ? (java.lang.String) v : null;
        }

        public java.lang.Object getForceMuteMode() {
            Object v = values.get("ForceMuteMode");
            return v instanceof java.lang.Object ? v : null;
        }

        public java.lang.CharSequence getHighCachePath() {
            Object v = values.get("HighCachePath");
            return v instanceof java.lang.CharSequence ? (java.lang.CharSequence) v : null;
        }

        public java.lang.String getMaxLevel() {
            Object v = values.get("MaxLevel");
            return v instanceof java.lang.String ? (java.lang.String) v : null;
        }

        public java.lang.Object getNetSpeed() {
            Object v = values.get("NetSpeed");
            return v instanceof java.lang.Object ? v : null;
        }

        public int getPlayerType() {
            Object v = values.get("PlayerType");
            return v instanceof Integer ? (Integer) v : 0;
        }

        public java.lang.String getRateAdaptePriority() {
            Object v = values.get("RateAdaptePriority");
            return v instanceof java.lang.String ? (java.lang.String) v : null;
        }

        public java.lang.Object getVideoDefinition() {
            Object v = values.get("VideoDefinition");
            return v instanceof java.lang.Object ? v : null;
        }

        public int getVideoLength() {
            Object v = values.get("VideoLength");
            return v instanceof Integer ? (Integer) v : 0;
        }

        public java.lang.CharSequence getVideoUrl() {
            Object v = values.get("VideoUrl");
            return v instanceof java.lang.CharSequence ? (java.lang.CharSequence) v : null;
        }

        public boolean isH265() {
            Object v = values.get("H265");
            return v instanceof Boolean ? (Boolean) v : false;
        }

        public boolean isHardwareAvc() {
            Object v = values.get("HardwareAvc");
            return v instanceof Boolean ? (Boolean) v : false;
        }

        public boolean isHardwareHevc() {
            Object v = values.get("HardwareHevc");
            return v instanceof Boolean ? (Boolean) v : false;
        }

        public java.lang.Object isUseTBNet() {
            Object v = values.get("UseTBNet");
            return v instanceof java.lang.Object ? v : null;
        }

        public java.lang.Object isVideoDeviceMeaseureEnable() {
            Object v = values.get("VideoDeviceMeaseureEnable");
            return v instanceof java.lang.Object ? v : null;
        }

        public void setCacheKey(java.lang.Object p0) {
            values.put("CacheKey", p0);
        }

        public void setH265(boolean p0) {
            values.put("H265", p0);
        }

        public void setHardwareAvc(boolean p0) {
            values.put("HardwareAvc", p0);
        }

        public void setHardwareHevc(boolean p0) {
            values.put("HardwareHevc", p0);
        }

        public void setHighCachePath(java.lang.String p0) {
            values.put("HighCachePath", p0);
        }

        public void setPlayerType(int p0) {
            values.put("PlayerType", p0);
        }

        public void setVideoDefinition(java.lang.Object p0) {
            values.put("VideoDefinition", p0);
        }

        public void setVideoUrl(java.lang.String p0) {
            values.put("VideoUrl", p0);
        }
    }

    public static class MSharedapter {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public MSharedapter() {
        }

        public void shareVideoByType(android.app.Activity p0, java.lang.Object p1, java.lang.String p2, java.lang.Object p3, java.lang.Object p4, java.lang.String p5) {
        }
    }
}
