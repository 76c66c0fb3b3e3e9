/*
 * Wraps one of two player delegates behind a single API, choosing between them once at
 * construction from an integer scenario type. A type of 0 or 1 builds a DWLiveInstance, 2 builds a
 * TBHighPerformanceDWInstance, and any other value builds neither. The nested Builder fills a
 * DWPlusParams bag, and create() hands it to the constructor, which copies the relevant subset of
 * fields into the chosen delegate's own builder. Afterwards every public method checks
 * mScenarioType and forwards to the matching delegate. Methods that only one delegate supports do
 * nothing on the other, and getters fall back to fixed defaults such as false, 0 or null.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.adapter.ITLogAdapter;
import com.taobao.avplayer.common.IDWABTestAdapter;
import com.taobao.avplayer.common.IDWConfigParamsAdapter;
import com.taobao.avplayer.common.IDWFollowAdapter;
import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWLikeAdapter;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWNetworkAdapter;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.common.IDWStabilityAdapter;
import com.taobao.avplayer.common.IDWUserInfoAdapter;
import com.taobao.avplayer.common.IDWVideoMeasureAdapter;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.mediaplay.model.MediaLiveInfo;
import com.taobao.mediaplay.model.TBLiveMSGInfo;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DWInstancePlus {
    private static String TAG = "DWInstancePlus";
    /**
     * Selects the delegate for every call. The initializer value 2 is always replaced at the end
     * of the constructor by the value from DWPlusParams, so it never decides anything on its own.
     */
    private int mScenarioType = 2;
    /**
     * Built only when the scenario type is 0 or 1 and left null otherwise; every method that
     * touches it first checks for one of those two values.
     */
    private DWLiveInstance mLiveInstance;
    /**
     * Built only when the scenario type is 2 and left null otherwise. At most one of the two
     * delegate fields is ever non-null, and for any scenario type outside 0 to 2 both stay null.
     */
    private TBHighPerformanceDWInstance mVodInstance;

    /**
     * Package-private, so instances come from Builder.create(). It reads the params once and keeps
     * no reference to them, so later changes to that params object do not reach this instance.
     */
    DWInstancePlus(DWPlusParams aWPlusParams) {

        // Scenarios 0 and 1 share the same live builder path and differ only in the scenario type
        // value forwarded to it.
        if (aWPlusParams.mScenarioType == 0 || aWPlusParams.mScenarioType == 1) {
            DWLiveInstance.Builder tmpBuilder = new DWLiveInstance.Builder(aWPlusParams.mContext);
            tmpBuilder.setScenarioType(aWPlusParams.mScenarioType);
            tmpBuilder.setBusinessId(aWPlusParams.mBusinessId);
            tmpBuilder.setFeedId(aWPlusParams.mVideoId);
            tmpBuilder.setMediaSourceType(aWPlusParams.mMediaSourceType);
            // The live builder takes the account id as text, so the long user id is converted with
            // String.valueOf. For example, 123456789L becomes "123456789", and an id never set
            // gives "0".
            tmpBuilder.setAccountId(String.valueOf(aWPlusParams.mUserId));

            // The live builder's user id slot receives the nickname string, not the numeric user
            // id, which went to the account id above.
            tmpBuilder.setUserId(aWPlusParams.mUserNick);
            // mFrom is where Builder.setBizCode stores its value, so the biz code set on the
            // builder arrives here unchanged.
            tmpBuilder.setBizCode(aWPlusParams.mFrom);
            tmpBuilder.setUseArtp(aWPlusParams.mUseArtp);
            tmpBuilder.setPlayerType(aWPlusParams.mPlayerType);
            tmpBuilder.setDecoderTypeH265(aWPlusParams.mDecoderTypeH265);
            tmpBuilder.setDecoderTypeH264(aWPlusParams.mDecoderTypeH264);
            tmpBuilder.setShowNoWifiToast(aWPlusParams.mShowNoWifiToast);
            tmpBuilder.setTransH265(aWPlusParams.mTransH265);
            tmpBuilder.setH265Enable(aWPlusParams.mH265Enable);
            tmpBuilder.setVideoPath(aWPlusParams.mVideoUrl);
            tmpBuilder.setMuted(aWPlusParams.mMute);
            tmpBuilder.setVideoAspectRatio(aWPlusParams.mVideoAspectRatio);
            tmpBuilder.setPlayExpUTParams(aWPlusParams.mPlayExpUtParams);
            tmpBuilder.setRequestHeader(aWPlusParams.mHttpHeader);
            // Fields such as the adapters, loop flag, width and height are not passed on this
            // path, so setting them on the builder has no effect for scenarios 0 and 1.
            mLiveInstance = tmpBuilder.create();
        } else if (aWPlusParams.mScenarioType == 2) {
            // This builder receives the user id as a long, the width and height, and all adapters.
            // The live-only fields such as business id, nickname, player type and decoder types
            // are not passed on this path.
            TBHighPerformanceDWInstance.TBBuilder tmpBuilder = new TBHighPerformanceDWInstance.TBBuilder(aWPlusParams.mContext);
            tmpBuilder.setVideoUrl(aWPlusParams.mVideoUrl);
            tmpBuilder.setLocalVideo(aWPlusParams.mLocalVideo);
            tmpBuilder.setDWInstanceType(aWPlusParams.mDWInstanceType);
            tmpBuilder.setVideoId(aWPlusParams.mVideoId);
            tmpBuilder.setVideoLoop(aWPlusParams.mLoop);
            tmpBuilder.setVideoSource(aWPlusParams.mVideoSource);
            tmpBuilder.setUserId(aWPlusParams.mUserId);
            // Width and height are 0 here unless Builder.setWidth or setHeight was called, because
            // the screen-based fallbacks are applied only inside those setters.
            tmpBuilder.setWidth(aWPlusParams.mWidth);
            tmpBuilder.setHeight(aWPlusParams.mHeight);
            tmpBuilder.setSourcePageName(aWPlusParams.mSourcePageName);
            tmpBuilder.setDWImageAdapter(aWPlusParams.mImageAdapter);
            tmpBuilder.setIDWNetworkAdapter(aWPlusParams.mNetworkAdapter);
            tmpBuilder.setDWNetworkFlowAdapter(aWPlusParams.mNetworkFlowAdapter);
            tmpBuilder.setIDWUserTrackAdapter(aWPlusParams.mUTAdapter);
            tmpBuilder.setBizCode(aWPlusParams.mFrom);
            tmpBuilder.setScene(aWPlusParams.mScene);
            tmpBuilder.setUTParams(aWPlusParams.mUtParams);
            tmpBuilder.setPlayExpUTParams(aWPlusParams.mPlayExpUtParams);
            tmpBuilder.setConfigAdapter(aWPlusParams.mConfigAdapter);
            tmpBuilder.setConfigParamsAdapter(aWPlusParams.mConfigParamsAdapter);
            tmpBuilder.setDWAlarmAdapter(aWPlusParams.mDWAlarmAdapter);
            tmpBuilder.setMute(aWPlusParams.mMute);
            tmpBuilder.setNeedCloseUT(aWPlusParams.mNeedCloseUT);
            tmpBuilder.setNeedFirstPlayUT(aWPlusParams.mNeedFirstPlayUT);
            tmpBuilder.setNeedVideoCache(aWPlusParams.mNeedVideoCache);
            tmpBuilder.setInitVideoScreenType(aWPlusParams.mInitVideoScreenType);
            tmpBuilder.setNeedMSG(aWPlusParams.mNeedMSG);
            tmpBuilder.setContentId(aWPlusParams.mContentId);
            tmpBuilder.setCId(aWPlusParams.mCid);
            tmpBuilder.setDWABTestAdapter(aWPlusParams.mDWABTestAdapter);
            tmpBuilder.setDWVideoMeasureAdapter(aWPlusParams.mDWVideoMeasureAdapter);
            tmpBuilder.setVideoToken(aWPlusParams.mVideoToken);
            tmpBuilder.setUserInfoAdapter(aWPlusParams.mUserInfoAdapter);
            tmpBuilder.setVideoInfoData(aWPlusParams.mVideoInfoData);
            tmpBuilder.setMuteDisplay(aWPlusParams.mMuteDisplay);
            tmpBuilder.setMuteIconDisplay(aWPlusParams.mMuteIconDisplay);
            tmpBuilder.setTlogAdapter(aWPlusParams.mDWTlogAdapter);
            tmpBuilder.setPlayScenes(aWPlusParams.mPlayScenes);
            tmpBuilder.setInstantSeekingEnable(aWPlusParams.mInstantSeekingEnable);
            tmpBuilder.setVideoAspectRatio(aWPlusParams.mVideoAspectRatio);
            tmpBuilder.setBackgroundMode(aWPlusParams.mBackgroundMode);
            tmpBuilder.setBackgroundVideo(aWPlusParams.mBackgroundVideo);
            tmpBuilder.setPauseInBackground(aWPlusParams.mPauseInBackground);
            tmpBuilder.setMediaInfoParams(aWPlusParams.mMediaInfoParams);
            // mStartPos is 0 when Builder.setStartPos was never called.
            tmpBuilder.setStartPos(aWPlusParams.mStartPos);

            // Like the url, mute flag, aspect ratio, biz code, video id, user id and
            // play-experience UT params, the request header map is forwarded on both branches.
            tmpBuilder.setRequestHeader(aWPlusParams.mHttpHeader);
            mVodInstance = tmpBuilder.create();
        }
        // Assigned last, after the delegate is built. A value such as 3 or -1 matches no branch,
        // so both delegates stay null and every method below becomes a no-op or returns its
        // default, with getView returning null.
        mScenarioType = aWPlusParams.mScenarioType;
    }

    /**
     * The live delegate takes the same url through setVideoPath; the value is forwarded as is on
     * both sides.
     */
    public void setVideoUrl(String url) {
        if (mScenarioType == 2) {
            mVodInstance.setVideoUrl(url);
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setVideoPath(url);
        }
    }

    /**
     * Both delegates receive the map through their addPlayExpUtParams method.
     */
    public void setPlayExpUTParams(HashMap<String, String> utParams) {
        if (mScenarioType == 2) {
            mVodInstance.addPlayExpUtParams(utParams);
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.addPlayExpUtParams(utParams);
        }
    }

    public void setVideoAspectRatio(DWAspectRatio videoAspectRatio) {
        if (mScenarioType == 2) {
            mVodInstance.setVideoAspectRatio(videoAspectRatio);
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setVideoAspectRatio(videoAspectRatio);
        }
    }

    /**
     * On the live delegate the video id is stored as its feed id, matching how the constructor
     * passes mVideoId to setFeedId.
     */
    public void setVideoID(String videoId) {
        if (mScenarioType == 2) {
            mVodInstance.setVideoID(videoId);
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setFeedId(videoId);
        }
    }

    /**
     * On the live delegate the biz code goes to setSubBusinessType, whereas at construction mFrom
     * went to the live builder's setBizCode, so the two paths reach different live settings.
     */
    public void setBizCode(String aBizCode) {
        if (mScenarioType == 2) {
            mVodInstance.setBizCode(aBizCode);
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setSubBusinessType(aBizCode);
        }
    }

    /**
     * The live delegate gets the decimal string form, so setUserID(42L) stores account id "42"
     * there and the long 42 on the scenario 2 delegate.
     */
    public void setUserID(long userId) {
        if (mScenarioType == 2) {
            mVodInstance.setUserID(userId);
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setAccountId(String.valueOf(userId));
        }
    }

    /**
     * This class requires no separate prepare step before start; prepareToFirstFrame and
     * asyncPrepareVideo below act only for scenario 2.
     */
    public void start() {
        if (mScenarioType == 2) {
            mVodInstance.start();
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.start();
        }
    }

    /**
     * Live playback is paused through the delegate's pause method; no state is kept in this
     * wrapper.
     */
    public void pauseVideo() {
        if (mScenarioType == 2) {
            mVodInstance.pauseVideo();
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.pause();
        }
    }

    /**
     * For scenarios 0 and 1 closing maps to release(), while destroy() below calls destroy() on
     * the same delegate, so the two remain separate steps on the live side.
     */
    public void closeVideo() {
        if (mScenarioType == 2) {
            mVodInstance.closeVideo();
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.release();
        }
    }

    /**
     * Only forwards the flag. isMute() below reports it back only for scenario 2, so for scenarios
     * 0 and 1 the wrapper cannot read back the muted state it just set.
     */
    public void mute(boolean aIsMute) {
        if (mScenarioType == 2) {
            mVodInstance.mute(aIsMute);
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setMuted(aIsMute);
        }
    }

    /**
     * Has no live counterpart and is silently ignored for scenarios 0 and 1.
     */
    public void prepareToFirstFrame() {
        if (mScenarioType == 2) {
            mVodInstance.prepareToFirstFrame();
        }
    }

    public ViewGroup getView() {
        if (mScenarioType == 2) {
            return mVodInstance.getView();
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            // The live delegate's view is cast to ViewGroup, so it must be a ViewGroup at runtime
            // or this throws ClassCastException.
            return (ViewGroup) mLiveInstance.getView();
        }
        // Reached only for a scenario type outside 0 to 2, where no delegate was built.
        return null;
    }

    /**
     * The wrapper keeps its delegate reference after this, so any later call is still forwarded to
     * the destroyed delegate.
     */
    public void destroy() {
        if (mScenarioType == 2) {
            mVodInstance.destroy();
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.destroy();
        }
    }

    /**
     * Builds a fresh params object and copies only mUtParams into it, so other fields set on the
     * argument never reach the delegate. The argument is dereferenced only for scenario 2, so null
     * throws there and is ignored otherwise.
     */
    public void setup(DWHighPerformaceInstance.DWPerformaceParams aDWPerformaceParams) {
        if (mScenarioType == 2) {
            DWHighPerformaceInstance.DWPerformaceParams tmpDWPerformaceParams = new DWHighPerformaceInstance.DWPerformaceParams();
            tmpDWPerformaceParams.mUtParams = aDWPerformaceParams.mUtParams;
            mVodInstance.setup(tmpDWPerformaceParams);
        }
    }

    /**
     * From here through setVideoLoop every method forwards only when the scenario type is 2. For 0
     * and 1 the call is dropped without error, so callers get no signal that the setting was
     * ignored.
     */
    public void setInstanceType(DWInstanceType instanceType) {
        if (mScenarioType == 2) {
            mVodInstance.setInstanceType(instanceType);
        }
    }

    public void setInteractiveID(long remoteId) {
        if (mScenarioType == 2) {
            mVodInstance.setInteractiveID(remoteId);
        }
    }

    public void setVideoSource(String videoSource) {
        if (mScenarioType == 2) {
            mVodInstance.setVideoSource(videoSource);
        }
    }

    public void setScene(String aScene) {
        if (mScenarioType == 2) {
            mVodInstance.setScene(aScene);
        }
    }

    /**
     * Unlike setUserID, which also reaches the live delegate, this variant forwards to
     * forceSetUserId and only for scenario 2.
     */
    public void forceSetUserId(long userId) {
        if (mScenarioType == 2) {
            mVodInstance.forceSetUserId(userId);
        }
    }

    public void setNeedCloseUT(boolean aNeedCloseUT) {
        if (mScenarioType == 2) {
            mVodInstance.setNeedCloseUT(aNeedCloseUT);
        }
    }

    /**
     * Width and height are forwarded unchanged. Unlike Builder.setWidth and setHeight, values of 0
     * or less are not replaced here.
     */
    public void setFrame(int aWidth, int aHeight) {
        if (mScenarioType == 2) {
            mVodInstance.setFrame(aWidth, aHeight);
        }
    }

    public void setVideoBackgroundColor(int aColor) {
        if (mScenarioType == 2) {
            mVodInstance.setVideoBackgroundColor(aColor);
        }
    }

    public void addUtParams(HashMap<String, String> aUtParams) {
        if (mScenarioType == 2) {
            mVodInstance.addUtParams(aUtParams);
        }
    }

    public void addCustomParams(HashMap<String, String> tmpParams) {
        if (mScenarioType == 2) {
            mVodInstance.addCustomParams(tmpParams);
        }
    }

    /**
     * The connect timeout here, and the read timeout and retry count below, are forwarded
     * unchanged with no range check in this class.
     */
    public void setConnectTimeout(int aConnectTimeout) {
        if (mScenarioType == 2) {
            mVodInstance.setConnectTimeout(aConnectTimeout);
        }
    }

    public void setReadTimeout(int aReadTimeout) {
        if (mScenarioType == 2) {
            mVodInstance.setReadTimeout(aReadTimeout);
        }
    }

    public void setRetryTime(int aRetryTime) {
        if (mScenarioType == 2) {
            mVodInstance.setRetryTime(aRetryTime);
        }
    }

    /**
     * The picture-mode view, url and scale type are independent forwards; this class enforces no
     * order among them.
     */
    public void setPicImageView(ImageView aImageView) {
        if (mScenarioType == 2) {
            mVodInstance.setPicImageView(aImageView);
        }
    }

    public void setPicModeUrl(String aPicUrl) {
        if (mScenarioType == 2) {
            mVodInstance.setPicModeUrl(aPicUrl);
        }
    }

    public void setPicModeScaleType(ImageView.ScaleType scaleType) {
        if (mScenarioType == 2) {
            mVodInstance.setPicModeScaleType(scaleType);
        }
    }

    public void setNeedGesture(boolean aNeedGesture) {
        if (mScenarioType == 2) {
            mVodInstance.setNeedGesture(aNeedGesture);
        }
    }

    /**
     * The position is passed through unchanged, with no bounds check against getDuration() here.
     */
    public void seekTo(int aTime) {
        if (mScenarioType == 2) {
            mVodInstance.seekTo(aTime);
        }
    }

    public void replay() {
        if (mScenarioType == 2) {
            mVodInstance.replay();
        }
    }

    /**
     * The byte count is forwarded without validation, so zero or negative values reach the
     * delegate as given.
     */
    public void preDownload(int aByteSize) {
        if (mScenarioType == 2) {
            mVodInstance.preDownload(aByteSize);
        }
    }

    public void playVideo() {
        if (mScenarioType == 2) {
            mVodInstance.playVideo();
        }
    }

    public void asyncPrepareVideo() {
        if (mScenarioType == 2) {
            mVodInstance.asyncPrepareVideo();
        }
    }

    /**
     * Returns false for scenarios 0 and 1 even after mute(true), because only the scenario 2
     * delegate is asked.
     */
    public boolean isMute() {
        if (mScenarioType == 2) {
            return mVodInstance.isMute();
        }
        return false;
    }

    /**
     * Falls back to VIDEO, the same initial value DWPlusParams uses for mDWInstanceType, when no
     * scenario 2 delegate exists.
     */
    public DWInstanceType getInstanceType() {
        if (mScenarioType == 2) {
            return mVodInstance.getInstanceType();
        }
        return DWInstanceType.VIDEO;
    }

    /**
     * The 0 fallback here, in getCurrentPosition and in getDuration is a fixed value, not anything
     * read from the live delegate.
     */
    public int getVideoState() {
        if (mScenarioType == 2) {
            return mVodInstance.getVideoState();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (mScenarioType == 2) {
            return mVodInstance.getCurrentPosition();
        }
        return 0;
    }

    public boolean isFullScreen() {
        if (mScenarioType == 2) {
            return mVodInstance.isFullScreen();
        }
        return false;
    }

    /**
     * Returns null for other scenarios, so callers must handle a missing token.
     */
    public String getVideoToken() {
        if (mScenarioType == 2) {
            return mVodInstance.getVideoToken();
        }
        return null;
    }

    public long getDuration() {
        if (mScenarioType == 2) {
            return mVodInstance.getDuration();
        }
        return 0;
    }

    /**
     * Listeners set through this and the following setters reach only the scenario 2 delegate;
     * scenarios 0 and 1 have their own register and unregister methods further down.
     */
    public void setIDWMutedChangeListener(IDWMutedChangeListener aListener) {
        if (mScenarioType == 2) {
            mVodInstance.setIDWMutedChangeListener(aListener);
        }
    }

    public void setIVideoLoopCompleteListener(IDWVideoLoopCompleteListener aListener) {
        if (mScenarioType == 2) {
            mVodInstance.setIVideoLoopCompleteListener(aListener);
        }
    }

    public void setIVideoPreCompleteListener(IDWVideoPreCompleteListener aListener) {
        if (mScenarioType == 2) {
            mVodInstance.setIVideoPreCompleteListener(aListener);
        }
    }

    public void setPicViewClickListener(IDWRootViewClickListener aListener) {
        if (mScenarioType == 2) {
            mVodInstance.setPicViewClickListener(aListener);
        }
    }

    public void setRootViewClickListener(IDWRootViewClickListener aListener) {
        if (mScenarioType == 2) {
            mVodInstance.setRootViewClickListener(aListener);
        }
    }

    public void setVideoLifecycleListener(IDWVideoLifecycleListener aListener) {
        if (mScenarioType == 2) {
            mVodInstance.setVideoLifecycleListener(aListener);
        }

    }

    public void setVideoLifecycleListener2(IDWVideoLifecycleListener2 aListener) {
        if (mScenarioType == 2) {
            mVodInstance.setVideoLifecycleListener2(aListener);
        }
    }

    public void setVideoLoop(boolean aLoop) {
        if (mScenarioType == 2) {
            mVodInstance.setVideoLoop(aLoop);
        }
    }

    /**
     * One of the few getters answered by both delegates; null means no delegate was built.
     */
    public Map<String, String> getPlayerQos() {
        if (mScenarioType == 2) {
            return mVodInstance.getPlayerQos();
        } else if (mScenarioType == 0 || mScenarioType == 1) {
            return mLiveInstance.getPlayerQos();
        }
        return null;
    }

    /**
     * From here on most methods forward only for scenarios 0 and 1 and are no-ops for scenario 2.
     * The nickname goes to the live delegate's setUserId, matching the constructor.
     */
    public void setUserNick(String aUserNick) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setUserId(aUserNick);
        }
    }

    public void setMediaSourceType(String aMediaSourceType) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setMediaSourceType(aMediaSourceType);
        }
    }

    /**
     * The value is forwarded unchanged; at build time the live builder instead got
     * DWPlusParams.mPlayerType, initially 3.
     */
    public void setPlayerType(int aPlayerType) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setPlayerType(aPlayerType);
        }
    }

    public void setLowDeviceFirstRender(boolean aLowDeviceFirstRender) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setLowDeviceFirstRender(aLowDeviceFirstRender);
        }
    }

    public void setUseArtp(boolean aUseArtp) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setUseArtp(aUseArtp);
        }
    }

    public void setDecoderTypeH265(int aDecoderTypeH265) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setDecoderTypeH265(aDecoderTypeH265);
        }
    }

    public void setDecoderTypeH264(int aDecoderTypeH264) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setDecoderTypeH264(aDecoderTypeH264);
        }
    }

    public void setShowNoWifiToast(boolean aShowNoWifiToast) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setShowNoWifiToast(aShowNoWifiToast);
        }
    }

    /**
     * The option code and value are forwarded unchanged; this class does not check which option
     * codes are valid.
     */
    public void setPropertyLong(int aOption, long aIntValue) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setPropertyLong(aOption, aIntValue);
        }
    }

    public void setPropertyFloat(int aOption, float aFloatValue) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setPropertyFloat(aOption, aFloatValue);
        }
    }

    public void setCoverImg(Drawable aDrawable, boolean aIsOnPlay) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setCoverImg(aDrawable, aIsOnPlay);
        }
    }

    /**
     * Forwards the live media info together with the url to play; neither is checked for null
     * here.
     */
    public void setMediaInfoData(MediaLiveInfo mediaInfo, String playUrl) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setMediaInfoData(mediaInfo, playUrl);
        }
    }

    public void setTBLiveMSGInfo(TBLiveMSGInfo info) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setTBLiveMSGInfo(info);
        }
    }

    public void setTransH265(boolean aTransH265) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setTransH265(aTransH265);
        }
    }

    public void setH265Enable(boolean aH265Enable) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setH265Enable(aH265Enable);
        }
    }

    /**
     * The quality value is passed through; this class keeps no record of the current quality.
     */
    public void changeQuality(int aQuality) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.changeQuality(aQuality);
        }
    }

    /**
     * Returns null for scenario 2 and for unknown scenario types; the scenario 2 url is not
     * exposed through this getter.
     */
    public String getVideoPlayUrl() {
        if (mScenarioType == 0 || mScenarioType == 1) {
            return mLiveInstance.getVideoPlayUrl();
        }
        return null;

    }

    /**
     * Reports false for scenario 2 even while that delegate plays, since only the live delegate is
     * queried; getVideoState() serves scenario 2.
     */
    public boolean isPlaying() {
        if (mScenarioType == 0 || mScenarioType == 1) {
            return mLiveInstance.isPlaying();
        }
        return false;
    }

    /**
     * Width and height here come from the live delegate only, and scenario 2 always gets 0,
     * regardless of the mWidth and mHeight given at build time.
     */
    public int getVideoWidth() {
        if (mScenarioType == 0 || mScenarioType == 1) {
            return mLiveInstance.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (mScenarioType == 0 || mScenarioType == 1) {
            return mLiveInstance.getVideoHeight();
        }
        return 0;
    }

    /**
     * This no-argument setup serves scenarios 0 and 1, while setup(DWPerformaceParams) above
     * serves only scenario 2, so callers must pick the overload that matches the scenario.
     */
    public void setup() {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setup();
        }
    }

    public void setSurfaceListener(TaoLiveVideoView.SurfaceListener surfaceListener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setSurfaceListener(surfaceListener);
        }
    }

    /**
     * Each register call has a matching unregister call below. This class keeps no list of its
     * own, so the caller must balance them.
     */
    public void registerOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.registerOnCompletionListener(listener);
        }
    }

    public void unregisterOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.unregisterOnCompletionListener(listener);
        }
    }

    public void registerOnStartListener(TaoLiveVideoView.OnStartListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.registerOnStartListener(listener);
        }
    }

    public void unregisterOnStartListener(TaoLiveVideoView.OnStartListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.unregisterOnStartListener(listener);
        }
    }

    public void registerOnPauseListener(TaoLiveVideoView.OnPauseListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.registerOnPauseListener(listener);
        }
    }

    public void unregisterOnPauseListener(TaoLiveVideoView.OnPauseListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.unregisterOnPauseListener(listener);
        }
    }

    public void registerOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.registerOnPreparedListener(listener);
        }
    }

    public void unregisterOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.unregisterOnPreparedListener(listener);
        }
    }

    public void registerOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.registerOnInfoListener(listener);
        }
    }

    public void unregisterOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.unregisterOnInfoListener(listener);
        }
    }

    public void registerOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.registerOnErrorListener(listener);
        }
    }

    public void unregisterOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.unregisterOnErrorListener(listener);
        }
    }

    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            mLiveInstance.setAudioFocusChangeListener(listener);
        }
    }

    /**
     * Placed among the live-only methods but acts only for scenario 2.
     */
    public void setUTParams(HashMap<String, String> aParams) {
        if (mScenarioType == 2) {
            mVodInstance.setUTParams(aParams);
        }
    }

    /**
     * Unlike the other forwarders it also checks the delegate for null before calling, so a
     * missing delegate cannot make it throw.
     */
    public void setFirstRenderAdapter(FirstRenderAdapter aFirstRenderAdapter) {
        if (mScenarioType == 0 || mScenarioType == 1) {
            if (mLiveInstance != null) {
                mLiveInstance.setFirstRenderAdapter(aFirstRenderAdapter);
            }
        } else if (mScenarioType == 2) {
            if (mVodInstance != null) {
                mVodInstance.setFirstRenderAdapter(aFirstRenderAdapter);
            }
        }
    }

    /**
     * Does not test the scenario type. It relies on mVodInstance being non-null only for scenario
     * 2, and also needs that delegate's mDWContext field to be set; otherwise null is returned.
     */
    public String getLogToken() {
        if (mVodInstance != null && mVodInstance.mDWContext != null) {
            return mVodInstance.mDWContext.getPlayToken();
        }
        return null;
    }

    /**
     * Plain value holder filled by Builder and read once by the constructor; fields never set keep
     * the initial values below.
     */
    static class DWPlusParams {
        /**
         * If Builder.setScenarioType is never called, the constructor takes the scenario 2 branch.
         */
        int mScenarioType = 2;
        String mBusinessId;
        String mMediaSourceType;
        String mUserNick;
        boolean mUseArtp = false;
        /**
         * Initial values for the live-only options; what these numeric codes select is decided by
         * the live delegate.
         */
        int mPlayerType = 3;
        int mDecoderTypeH265 = 0;
        int mDecoderTypeH264 = 0;
        boolean mShowNoWifiToast = true;
        boolean mTransH265 = true;
        boolean mH265Enable = true;

        DWLifecycleType mDWLifecycleType;
        /**
         * The Activity passed to Builder's constructor; both delegate builders receive it as their
         * context.
         */
        Activity mContext;
        boolean mLocalVideo;
        DWInstanceType mDWInstanceType = DWInstanceType.VIDEO;
        String mVideoSource;
        String mVideoUrl;
        /**
         * Kept as a long for scenario 2 and turned into a decimal string account id for scenarios
         * 0 and 1.
         */
        long mUserId;
        String mVideoId;
        String mScene;
        boolean mMute;
        /**
         * Filled by Builder.setBizCode and forwarded as the biz code on both branches.
         */
        String mFrom;
        /**
         * Set only through Builder.setWidth and setHeight, which replace non-positive input; if
         * those setters are never called these stay 0.
         */
        int mWidth;
        int mHeight;
        DWVideoInfoData mVideoInfoData;
        DWAspectRatio mVideoAspectRatio;
        IDWImageAdapter mImageAdapter;
        IDWNetworkAdapter mNetworkAdapter;
        IDWUserTrackAdapter mUTAdapter;
        IDWNetworkFlowAdapter mNetworkFlowAdapter;
        IDWFollowAdapter mFollowAdapter;
        IDWLikeAdapter mLikeAdapter;
        IDWUserInfoAdapter mUserInfoAdapter;
        String mSourcePageName;
        public String mPlayScenes;
        IDWStabilityAdapter mDWAlarmAdapter;
        IDWConfigAdapter mConfigAdapter;
        IDWConfigParamsAdapter mConfigParamsAdapter;
        ITLogAdapter mDWTlogAdapter;
        boolean mLoop;
        DWVideoScreenType mInitVideoScreenType = DWVideoScreenType.NORMAL;
        String mContentId;
        String mCid;
        IDWABTestAdapter mDWABTestAdapter;
        String mVideoToken;
        //默认为false 是否打开上报消息
        boolean mNeedMSG = false;
        boolean mMuteDisplay;
        boolean mMuteIconDisplay;
        boolean mInstantSeekingEnable;
        JSONObject mMediaInfoParams;
        /**
         * These maps are stored by reference in Builder. The constructor forwards mUtParams only
         * on the scenario 2 branch, while the other two go to both branches.
         */
        HashMap<String, String> mUtParams;
        HashMap<String, String> mPlayExpUtParams;
        HashMap<String, String> mHttpHeader;
        /**
         * Forwarded only on the scenario 2 branch as the start position.
         */
        int mStartPos = 0;

        IDWVideoMeasureAdapter mDWVideoMeasureAdapter;

        boolean mNeedVideoCache = false;

        //默认为true
        boolean mBackgroundMode = true;

        boolean mBackgroundVideo = false;

        boolean mPauseInBackground = false;

        //是否上报自控UT   默认为TRUE
        boolean mNeedCloseUT = true;
        //是否上报用于判断播放起来的UT   默认为TRUE
        boolean mNeedFirstPlayUT = true;

    }

    /**
     * Fluent builder: every setter stores one value in mParams and returns this, and create()
     * turns the collected values into a DWInstancePlus.
     */
    public static class Builder {
        /**
         * Shared by all create() calls from this builder, so a second create() sees every value
         * set before it.
         */
        protected DWPlusParams mParams;

        public Builder(Activity context) {
            mParams = new DWPlusParams();
            mParams.mContext = context;
        }

        /**
         * No range check: values other than 0, 1 and 2 are accepted and produce an instance with
         * no delegate.
         */
        public Builder setScenarioType(int aScenarioType) {
            mParams.mScenarioType = aScenarioType;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            mParams.mVideoUrl = videoUrl;
            return this;
        }

        /**
         * The map is stored as given, not copied, so its contents at create() time are what the
         * constructor forwards.
         */
        public Builder setPlayExpUTParams(HashMap<String, String> aPararms) {
            mParams.mPlayExpUtParams = aPararms;
            return this;
        }

        public Builder setUserId(long aUserId) {
            mParams.mUserId = aUserId;
            return this;
        }

        public Builder setMute(boolean aMute) {
            mParams.mMute = aMute;
            return this;
        }

        /**
         * Stored in mFrom, the field the constructor forwards as biz code.
         */
        public Builder setBizCode(String aBizCode) {
            mParams.mFrom = aBizCode;
            return this;
        }

        public Builder setVideoId(String aVideoId) {
            mParams.mVideoId = aVideoId;
            return this;
        }

        public Builder setVideoAspectRatio(DWAspectRatio aVideoAspectRatio) {
            mParams.mVideoAspectRatio = aVideoAspectRatio;
            return this;
        }

        public Builder setLocalVideo(boolean localVideo) {
            mParams.mLocalVideo = localVideo;
            return this;
        }

        public Builder setDWInstanceType(DWInstanceType type) {
            mParams.mDWInstanceType = type;
            return this;
        }

        public Builder setVideoSource(String videoSource) {
            mParams.mVideoSource = videoSource;
            return this;
        }

        public Builder setScene(String scene) {
            mParams.mScene = scene;
            return this;
        }

        public Builder setVideoLoop(boolean loop) {
            mParams.mLoop = loop;
            return this;
        }

        /**
         * Non-positive widths fall back to the screen width. setWidth(0) or setWidth(-1) store
         * DWViewUtil.getScreenWidth(), while setWidth(720) stores 720.
         */
        public Builder setWidth(int width) {
            if (width <= 0) {
                width = DWViewUtil.getScreenWidth();
            }
            mParams.mWidth = width;
            return this;
        }

        /**
         * Non-positive heights fall back to the pixel value DWViewUtil.getRealPxByWidth(600.0F)
         * returns; positive heights are stored unchanged.
         */
        public Builder setHeight(int height) {
            if (height <= 0) {
                height = DWViewUtil.getRealPxByWidth(600.0F);
            }
            mParams.mHeight = height;
            return this;
        }

        public Builder setSourcePageName(String sourcePageName) {
            mParams.mSourcePageName = sourcePageName;
            return this;
        }

        public Builder setDWImageAdapter(IDWImageAdapter adapter) {
            mParams.mImageAdapter = adapter;
            return this;
        }

        public Builder setIDWNetworkAdapter(IDWNetworkAdapter adapter) {
            mParams.mNetworkAdapter = adapter;
            return this;
        }

        public Builder setDWNetworkFlowAdapter(IDWNetworkFlowAdapter netWorkAdapter) {
            mParams.mNetworkFlowAdapter = netWorkAdapter;
            return this;
        }

        public Builder setIDWUserTrackAdapter(IDWUserTrackAdapter adapter) {

            mParams.mUTAdapter = adapter;
            return this;
        }

        public Builder setUTParams(HashMap<String, String> params) {
            mParams.mUtParams = params;
            return this;
        }

        public Builder setConfigAdapter(IDWConfigAdapter adapter) {
            mParams.mConfigAdapter = adapter;
            return this;
        }

        public Builder setConfigParamsAdapter(IDWConfigParamsAdapter adapter) {
            mParams.mConfigParamsAdapter = adapter;
            return this;
        }

        public Builder setDWAlarmAdapter(IDWStabilityAdapter dwAlarmAdapter) {
            mParams.mDWAlarmAdapter = dwAlarmAdapter;
            return this;
        }

        public Builder setNeedCloseUT(boolean aNeedCloseUT) {
            mParams.mNeedCloseUT = aNeedCloseUT;
            return this;
        }

        public Builder setNeedFirstPlayUT(boolean aNeedFirstPlayUT) {
            mParams.mNeedFirstPlayUT = aNeedFirstPlayUT;
            return this;
        }

        /**
         * The parameter name differs from the field, but the value lands in mNeedVideoCache, which
         * is forwarded only for scenario 2.
         */
        public Builder setNeedVideoCache(boolean netFlow) {
            mParams.mNeedVideoCache = netFlow;
            return this;
        }

        public Builder setInitVideoScreenType(DWVideoScreenType initVideoScreenType) {
            mParams.mInitVideoScreenType = initVideoScreenType;
            return this;
        }

        public Builder setNeedMSG(boolean needMSG) {
            mParams.mNeedMSG = needMSG;
            return this;
        }

        public Builder setContentId(String contentId) {
            mParams.mContentId = contentId;
            return this;
        }

        public Builder setCId(String cid) {
            mParams.mCid = cid;
            return this;
        }

        public Builder setDWABTestAdapter(IDWABTestAdapter aADWABTestAdapter) {
            mParams.mDWABTestAdapter = aADWABTestAdapter;
            return this;
        }

        public Builder setDWVideoMeasureAdapter(IDWVideoMeasureAdapter aDWVideoMeasureAdapter) {
            mParams.mDWVideoMeasureAdapter = aDWVideoMeasureAdapter;
            return this;
        }

        public Builder setVideoToken(String videoToken) {
            mParams.mVideoToken = videoToken;
            return this;
        }

        public Builder setUserInfoAdapter(IDWUserInfoAdapter userInfoAdapter) {
            mParams.mUserInfoAdapter = userInfoAdapter;
            return this;
        }

        public Builder setVideoInfoData(DWVideoInfoData videoInfoData) {
            mParams.mVideoInfoData = videoInfoData;
            return this;
        }

        public Builder setMuteDisplay(boolean muteDisplay) {
            mParams.mMuteDisplay = muteDisplay;
            return this;
        }

        public Builder setMuteIconDisplay(boolean muteIconDisplay) {
            mParams.mMuteIconDisplay = muteIconDisplay;
            return this;
        }

        public Builder setTlogAdapter(ITLogAdapter adapter) {
            mParams.mDWTlogAdapter = adapter;
            return this;
        }

        public Builder setPlayScenes(String playScenes) {
            mParams.mPlayScenes = playScenes;
            return this;
        }

        public Builder setPauseInBackground(boolean pauseInBackground) {
            mParams.mPauseInBackground = pauseInBackground;
            return this;
        }

        public Builder setInstantSeekingEnable(boolean aEnable) {
            mParams.mInstantSeekingEnable = aEnable;
            return this;
        }

        public Builder setBackgroundMode(boolean aBackgroundMode) {
            mParams.mBackgroundMode = aBackgroundMode;
            return this;
        }

        /**
         * The flag lands in mBackgroundVideo despite the parameter name, and is forwarded only for
         * scenario 2.
         */
        public Builder setBackgroundVideo(boolean aBackgroundViewId) {
            mParams.mBackgroundVideo = aBackgroundViewId;
            return this;
        }

        public Builder setMediaInfoParams(JSONObject aParams) {
            mParams.mMediaInfoParams = aParams;
            return this;
        }

        public Builder setStartPos(int aPos) {
            mParams.mStartPos = aPos;
            return this;
        }

        public Builder setBusinessId(String aBusinessId) {
            mParams.mBusinessId = aBusinessId;
            return this;
        }

        public Builder setMediaSourceType(String aMediaSourceType) {
            mParams.mMediaSourceType = aMediaSourceType;
            return this;
        }

        /**
         * The nickname later becomes the live builder's user id, separate from the numeric id set
         * by setUserId(long).
         */
        public Builder setUserNick(String aUserNick) {
            mParams.mUserNick = aUserNick;
            return this;
        }

        public Builder setUseArtp(boolean aUseArtp) {
            mParams.mUseArtp = aUseArtp;
            return this;
        }

        public Builder setPlayerType(int aPlayerType) {
            mParams.mPlayerType = aPlayerType;
            return this;
        }

        public Builder setDecoderTypeH265(int aDecoderTypeH265) {
            mParams.mDecoderTypeH265 = aDecoderTypeH265;
            return this;
        }

        public Builder setDecoderTypeH264(int aDecoderTypeH264) {
            mParams.mDecoderTypeH264 = aDecoderTypeH264;
            return this;
        }

        public Builder setShowNoWifiToast(boolean aShowNoWifiToast) {
            mParams.mShowNoWifiToast = aShowNoWifiToast;
            return this;
        }

        public Builder setTransH265(boolean aTransH265) {
            mParams.mTransH265 = aTransH265;
            return this;
        }

        public Builder setH265Enable(boolean aH265Enable) {
            mParams.mH265Enable = aH265Enable;
            return this;
        }

        /**
         * Forwarded to both delegate builders, unlike most setters here, which serve only one
         * scenario.
         */
        public Builder setRequestHeader(HashMap<String, String> aHttpHeader) {
            mParams.mHttpHeader = aHttpHeader;
            return this;
        }

        /**
         * Each call builds a new wrapper and a new delegate from the current values in mParams.
         * The constructor reads them immediately, so setters called on the builder afterwards
         * affect only later create() calls.
         */
        public DWInstancePlus create() {
            return new DWInstancePlus(mParams);
        }
    }
}
