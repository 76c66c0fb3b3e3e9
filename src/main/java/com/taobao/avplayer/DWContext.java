// Stand-in for the class com.taobao.avplayer.DWContext of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer;

public class DWContext {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public boolean mBackgroundVideo;
    public java.lang.CharSequence mCid;
    public com.taobao.adapter.ConfigAdapter mConfigAdapter;
    public java.lang.Object mConfigParamsAdapter;
    public java.lang.Object mConnectTimeout;
    public java.lang.String mContentId;
    public com.taobao.avplayer.common.IDWImageAdapter mDWImageAdapter;
    public java.lang.Object mDWImageLoaderAdapter;
    public java.lang.String mFrom;
    public int mHeight;
    public int mInteractiveId;
    public java.lang.Object mMSGAdapter;
    public java.lang.Object mNeedVideoCache;
    public java.lang.Object mNetworkAdapter;
    public java.lang.Object mNetworkUtilsAdapter;
    public int mNormalHeight;
    public int mNormalWidth;
    public java.lang.Object mPanoType;
    public boolean mPauseInBackground;
    public java.lang.Object mPlayContext;
    public java.lang.Object mPlayScenes;
    public java.lang.Object mReadTimeout;
    public java.lang.Object mRetryTime;
    public java.lang.Object mScene;
    public java.lang.Object mSharedapter;
    public java.lang.Object mStartPos;
    public com.taobao.adapter.ITLogAdapter mTlogAdapter;
    public com.taobao.avplayer.IDWUserTrackAdapter mUTAdapter;
    public long mUserId;
    public int mWidth;

    public DWContext() {
    }

    public android.content.Context getActivity() {
        Object v = values.get("Activity");
        return v instanceof android.content.Context ? (android.content.Context) v : null;
    }

    public java.lang.Object getBackCover() {
        Object v = values.get("BackCover");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getBackCoverWXUrl() {
        Object v = values.get("BackCoverWXUrl");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getCustomParams() {
        Object v = values.get("CustomParams");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public com.taobao.avplayer.core.component.DWComponent getDWComponentManager() {
        Object v = values.get("DWComponentManager");
        return v instanceof com.taobao.avplayer.core.component.DWComponent ? (com.taobao.avplayer.core.component.DWComponent) v : null;
    }

    public java.lang.Object getDWEventAdapter() {
        Object v = values.get("DWEventAdapter");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getFrontCoverData() {
        Object v = values.get("FrontCoverData");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public boolean getFullScreenMode() {
        Object v = values.get("FullScreenMode");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.lang.Object getGoodsListFullScreenShown() {
        Object v = values.get("GoodsListFullScreenShown");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getHivEventAdapter() {
        Object v = values.get("HivEventAdapter");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getIctTmpCallback() {
        Object v = values.get("IctTmpCallback");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getInstanceType() {
        Object v = values.get("InstanceType");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getNeedCommitUserToFirstFrame() {
        Object v = values.get("NeedCommitUserToFirstFrame");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public boolean getOrangeGoodsListShown() {
        Object v = values.get("OrangeGoodsListShown");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.lang.Object getPlayExpUTParams() {
        Object v = values.get("PlayExpUTParams");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getPlayToken() {
        Object v = values.get("PlayToken");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getPrepareToFirstFrame() {
        Object v = values.get("PrepareToFirstFrame");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public <T> T getRightIconAndLp(boolean p0) {
        return null;
    }

    public java.lang.Object getShowCustomIconOrNotList() {
        Object v = values.get("ShowCustomIconOrNotList");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getShowGoodsList() {
        Object v = values.get("ShowGoodsList");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public boolean getShowWXBackCoverOrNot() {
        Object v = values.get("ShowWXBackCoverOrNot");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.lang.Object getUTParams() {
        Object v = values.get("UTParams");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public com.taobao.avplayer.common.IDWUserLoginAdapter getUserLoginAdapter() {
        Object v = values.get("UserLoginAdapter");
        return v instanceof com.taobao.avplayer.common.IDWUserLoginAdapter ? (com.taobao.avplayer.common.IDWUserLoginAdapter) v : null;
    }

    public java.lang.Object getVideo() {
        Object v = values.get("Video");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public com.taobao.avplayer.DWAspectRatio getVideoAspectRatio() {
        Object v = values.get("VideoAspectRatio");
        return v instanceof com.taobao.avplayer.DWAspectRatio ? (com.taobao.avplayer.DWAspectRatio) v : null;
    }

    public java.lang.Object getVideoId() {
        Object v = values.get("VideoId");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getVideoSource() {
        Object v = values.get("VideoSource");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getVideoToken() {
        Object v = values.get("VideoToken");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public int getVolume() {
        Object v = values.get("Volume");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public java.lang.Object getWXCmpUtilsCallback() {
        Object v = values.get("WXCmpUtilsCallback");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getWindow() {
        Object v = values.get("Window");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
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

    public boolean isFloatingToggle() {
        Object v = values.get("FloatingToggle");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.lang.Object isMute() {
        Object v = values.get("Mute");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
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

    public void post(java.lang.Object p0, com.taobao.avplayer.event.DWEventCallback p1) {
    }

    public java.lang.Object queryInteractiveData(com.taobao.avplayer.common.IDWNetworkListener p0, boolean p1) {
        return null;
    }

    public void queryInteractiveDataFromHiv(java.lang.Object p0, boolean p1) {
    }

    public void registerKeyBackEventListener(java.lang.Object p0) {
    }

    public java.lang.Object screenType() {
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

    public void showToast(java.lang.String p0) {
    }

    public void unregisterKeyBackEventListener(java.lang.Object p0) {
    }
}
