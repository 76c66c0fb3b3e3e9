/*
 * Chooses the stream URL for a live video and reacts to playback errors and live system messages.
 * It prefers an H.265 URL when the device passes a cached CPU check. The constructor hooks the
 * player's status callbacks into a bounded retry counter and registers with the shared video
 * engine for three message types. getPlayUrl must run before messages arrive, because it records
 * the VideoInfo and quality index the handlers reuse to switch codec or quality.
 */
package com.alibaba.wireless.livecore.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveSystemMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.utils.CpuUtil;
import com.taobao.taolive.sdk.utils.TaoLog;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveH265Handler implements TBMessageProvider.IMessageListener {
    /**
     * Retries allowed per run of errors; the counter is reset when buffering ends and on
     * completion, not after a successful retry.
     */
    private static final int MAX_RETRY_TIME = 3;
    private static final int MAX_REFETCH_NUM = 1;
    private VideoFrame mVideoFrame;
    private Activity mActivity;
    private VideoInfo mVideoInfo;
    private int mCurTime = 0;
    private int mCurRefetchNum = 0;
    /**
     * Starts true and is cleared only by a useH264 system message. From then on, the public
     * getPlayUrl and quality changes return the entry's flvUrl.
     */
    private boolean mUseH265 = true;
    private int mQualityIndex;
    /**
     * Static cache of isSupportH265, shared by all instances in the process; sSupportH256Goted
     * records that the check has run.
     */
    private static boolean sSupportH265;
    private static boolean sSupportH256Goted;

    public LiveH265Handler(VideoFrame videoFrame, Activity activity) {
        mQualityIndex = 0;
        mActivity = activity;
        mVideoFrame = videoFrame;
        // mStatusImpl is already set here, because instance field initializers run before the
        // constructor body even though the field is declared further down.
        videoFrame.setOnVideoStatusListener(mStatusImpl);
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int msgType) {
                if (msgType == 1024 || msgType == 1026 || msgType == 1017) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns the last entry when there are two or more (three URLs give index 2) and 0 for a
     * single entry. Returns -1 when the list is null or empty, and -1 makes getPlayUrl fall back
     * to videoInfo.liveUrl.
     */
    public static int getDefalutQualityIndex(VideoInfo videoInfo) {
        if (videoInfo != null && videoInfo.liveUrlList != null && videoInfo.liveUrlList.size() > 0){
            if (videoInfo.liveUrlList.size() == 1) {
                return 0;
            } else if (videoInfo.liveUrlList.size() >= 2) {
                return videoInfo.liveUrlList.size() - 1;
            }
        }

        return -1;
    }

    private TBLiveVideoStatusImpl mStatusImpl = new TBLiveVideoStatusImpl() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return handlePlayError(mp, what, extra);
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, long what, long extra, Object reserved) {
            // 缓冲结束（702）时重置重试次数
            if (what == 702L) {
                mCurTime = 0;
            }
            return super.onInfo(mp, what, extra, reserved);
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            super.onCompletion(mp);
            mCurTime = 0;
        }
    };

    public boolean handlePlayError(IMediaPlayer mp, int what, int extra) {
        TaoLog.Logi("Live", "handlePlayError  what = " + what + " extra = " + extra);
        // Only these two error codes are retried, each retry counting toward MAX_RETRY_TIME. The
        // fourth such error in a row returns false, reporting the error as not handled.
        if (what == -60 || what == -5) {
            if (mCurTime < MAX_RETRY_TIME) {
                TaoLog.Logi("Live", " retry --- mCurTime = " + mCurTime);
                mVideoFrame.retry();
                mCurTime++;
                return true;
            }
        }
        return false;
    }

    public String getPlayUrl(VideoInfo videoInfo, int index) {
        return getPlayUrl(videoInfo, index, mUseH265);

    }

    public String getVideoDefinition(VideoInfo videoInfo, int index) {
        if (videoInfo != null && videoInfo.liveUrlList != null && index >= 0 && index < videoInfo.liveUrlList.size()) {
            return videoInfo.liveUrlList.get(index).name;
        }
        return null;
    }

    private String getPlayUrl(VideoInfo videoInfo, int index, boolean useh265) {
        if(videoInfo == null || videoInfo.liveUrlList == null || videoInfo.liveUrlList.size() == 0){
            return null;
        }
        // Remembered for the message handlers, which replay with the same info and index; this
        // happens only when the list is non-empty.
        mVideoInfo = videoInfo;
        mQualityIndex = index;

        if (index >= 0) {
            String h265Url = videoInfo.liveUrlList.get(index).h265Url;
            // H.265 is used only when the caller allows it, the entry has an h265Url and the
            // device passes the check; a non-negative index must be below the list size.
            if (useh265 && !TextUtils.isEmpty(h265Url) && isSupportH265()) {
                TaoLog.Logi("Live", "use h265 ---- h265Url = " + h265Url);
                return h265Url;
            } else {
                TaoLog.Logi("Live", "use h264 ---");
                return videoInfo.liveUrlList.get(index).flvUrl;
            }
        } else {
            return videoInfo.liveUrl;
        }
    }

    public void destroy() {
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
        mActivity = null;
        mVideoFrame.destroy();
        mVideoFrame = null;
    }

    @Override
    public void onMessageReceived(int msgType, Object msg) {
        TaoLog.Logi("Live", "onMessageReceived----- msgType = " + msgType);
        if (msg == null) {
            return;
        }
        if (msgType == 1024) {
            LiveSystemMessage message = (LiveSystemMessage) msg;
            if ("useH264".equals(message.type)) {  //播放h264
                TaoLog.Logi("Live", "useH264");
                String url = getPlayUrl(mVideoInfo, mQualityIndex, false);
                mVideoFrame.playStreamUrl(url, false, false);
                mUseH265 = false;
            }
        } else if (msgType == 1026) { //重拉直播间
            String url = null;
            String data = (String) msg;
            try {
                JSONObject jsonObject = new JSONObject(data);
                url = jsonObject.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    // optString gives an empty string for a missing url key, and then nothing
                    // happens. Otherwise the app navigates to the new URL and finishes the current
                    // activity. A payload that is not valid JSON is logged and ignored.
                    Nav.from(mActivity).to(Uri.parse(url));
                    mActivity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgType == 1017) {  // 按消息中的画质切换观众端画质
            LiveSystemMessage message = (LiveSystemMessage) msg;
            if (message != null){
                changeQualitySilently(message.playerQuality);
            }

        }

    }

    private void changeQualitySilently(String playerQuality){
        if (TextUtils.isEmpty(playerQuality) || mVideoInfo == null || mVideoInfo.liveUrlList == null){
            return;
        }
        int index = com.taobao.taolive.sdk.utils.StringUtil.parserTypeInt(playerQuality);
        // Out-of-range indexes are ignored and the current stream keeps playing.
        if ( index >= 0 && index < mVideoInfo.liveUrlList.size()){
            mQualityIndex = index;
            String url  = getPlayUrl(mVideoInfo, index, mUseH265);
            mVideoFrame.playStreamUrl(url, false, false);
        }
    }

    private static boolean isSupportH265() {
        if (sSupportH256Goted) {
            return sSupportH265;
        }

        sSupportH265 = false;
        // Eight or more cores pass outright. Four to seven cores pass when the highest max
        // frequency, divided by 1,000,000, reaches 1.5, e.g. a reading of 1800000 gives 1.8 and
        // passes. Fewer than four cores always fail.
        int numCores = CpuUtil.getNumCores();
        if (numCores >= 8) { //8核及以上认为满足条件
            sSupportH265 = true;
        } else if (numCores >= 4) {
            float MaxMhz = 0;
            for (int i = 0; i < numCores; i++) { //判断cpu主频
                float parseMhz = com.taobao.taolive.sdk.utils.StringUtil.parseFloat(CpuUtil.getMaxCpuFreq(i)) / 1000000f;
                if (parseMhz > MaxMhz) {
                    MaxMhz = parseMhz;
                }
            }

            if (MaxMhz >= 1.5) {
                sSupportH265 = true;
            }
        }
        sSupportH256Goted = true;
        return sSupportH265;
    }

}
