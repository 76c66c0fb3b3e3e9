/*
 * Picks the stream URL for a live video, preferring the H.265 address when the stream offers one
 * and a one-time CPU check passes, and reacts to player and engine events. The constructor
 * attaches a status listener to the VideoFrame and registers with the engine singleton for three
 * message types; destroy undoes that registration. Each getPlayUrl call records the video info and
 * quality index. Later messages reuse them to replay the stream with H.264 or at another quality.
 * Two player error codes are retried up to three times in a row.
 */
package com.alibaba.wireless.live.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.livecore.util.TBLiveVideoStatusImpl;
import com.alibaba.wireless.nav.Nav;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveSystemMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.utils.StringUtil;
import com.taobao.taolive.sdk.utils.CpuUtil;
import com.taobao.taolive.sdk.utils.TaoLog;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveH265Handler implements TBMessageProvider.IMessageListener {
    private Activity mActivity;
    private VideoFrame mVideoFrame;
    /**
     * Consecutive retries made by handlePlayError; reset to 0 when the player reports code 702 or
     * completes.
     */
    private int mCurTime = 0;
    private int mCurRefetchNum = 0;
    /**
     * Starts true and is only ever set false, by a "useH264" message, after which every later URL
     * choice stays on H.264.
     */
    private boolean mUseH265 = true;
    private int mQualityIndex = 0;
    private static boolean sSupportH265;
    private static boolean sSupportH256Goted;
    private VideoInfo mVideoInfo;
    private static final int MAX_RETRY_TIME = 3;
    private static final int MAX_REFETCH_NUM = 1;

    /**
     * Registration is on the shared engine singleton, so destroy must be called or this object
     * stays registered.
     */
    public LiveH265Handler(VideoFrame videoFrame, Activity activity) {
        mActivity = activity;
        mVideoFrame = videoFrame;
        mVideoFrame.setOnVideoStatusListener(mStatusImpl);
        TBLiveVideoEngine.getInstance().registerMessageListener(this,
                new MessageTypeFilter() {
                    @Override
                    public boolean filter(int msgType) {
                        return msgType == 1024 ||
                                msgType == 1026 ||
                                msgType == 1017;
                    }
                });
    }

    /**
     * Returns -1 when there is no URL list or it is empty, 0 for a single entry, otherwise the
     * last index, e.g. 3 entries give 2; getPlayUrl treats -1 as a request for videoInfo.liveUrl.
     */
    public static int getDefalutQualityIndex(VideoInfo videoInfo){
        int qualityIndex = -1;
        if (videoInfo == null || videoInfo.liveUrlList == null
                || videoInfo.liveUrlList.size() <= 0){
            return qualityIndex;
        }
        if (videoInfo.liveUrlList.size() == 1) {
            qualityIndex = 0;
        } else if (videoInfo.liveUrlList.size() >= 2){
            qualityIndex = videoInfo.liveUrlList.size() - 1;
        }
        return qualityIndex;
    }

    public String getPlayUrl(VideoInfo videoInfo, int qualityIndex) {
        return getPlayUrl(videoInfo, qualityIndex, mUseH265);
    }

    public String getVideoDefinition(VideoInfo videoinfo, int qualityIndex) {
        if (videoinfo != null && videoinfo.liveUrlList != null
                && qualityIndex >= 0 && qualityIndex < videoinfo.liveUrlList.size()) {
            return videoinfo.liveUrlList.get(qualityIndex).name;
        }
        return null;
    }

    /**
     * Saves videoinfo and qualityIndex into fields as a side effect, which onMessageReceived and
     * changeQualitySilently depend on; a non-negative qualityIndex must be below the list size.
     */
    private String getPlayUrl(VideoInfo videoinfo, int qualityIndex, boolean useH265) {
        String url = null;
        if (videoinfo == null || videoinfo.liveUrlList == null) {
            return url;
        }

        if (videoinfo.liveUrlList.size() == 0) {
            return url;
        }
        mVideoInfo = videoinfo;
        mQualityIndex = qualityIndex;
        if (qualityIndex >= 0) {
            String h265Url = videoinfo.liveUrlList.get(qualityIndex).h265Url;
            // Falls back to hlsUrl when H.265 is switched off, the entry has no H.265 address, or
            // the device check fails.
            if (!useH265 || TextUtils.isEmpty(h265Url) || !isSupportH265()) {
                url = videoinfo.liveUrlList.get(qualityIndex).hlsUrl;
                TaoLog.Logi("Live", "use h264 ---");
            } else {
                url = h265Url;
                TaoLog.Logi("Live", "use h265 ---- h265Url = " + h265Url);
            }
        } else {
            url = videoinfo.liveUrl;
        }
        return url;
    }

    private TBLiveVideoStatusImpl mStatusImpl = new TBLiveVideoStatusImpl() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return handlePlayError(mp,what,extra);
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, long what, long extra, Object message) {
            // buffering finished: reset the retry counter
            if (what == 702) {
                mCurTime = 0;
            }
            return super.onInfo(mp, what, extra, message);
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            super.onCompletion(mp);
            mCurTime = 0;
        }
    };


    /**
     * Returns true, consuming the error, only for codes -60 or -5 while fewer than MAX_RETRY_TIME
     * retries were made; e.g. the fourth such error in a row without a reset returns false.
     */
    public boolean handlePlayError(IMediaPlayer iMediaPlayer, int what, int extra) {
        TaoLog.Logi("Live","handlePlayError  what = " + what + " extra = "+ extra);
        if ((what == -60 || what == -5)
                && mCurTime < MAX_RETRY_TIME) {
            TaoLog.Logi("Live"," retry --- mCurTime = " + mCurTime);
            mVideoFrame.retry();
            mCurTime++;
            return true;
        }
        return false;
    }

    public void destroy() {
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
    }

    @Override
    public void onMessageReceived(int msgType, Object message) {
        TaoLog.Logi("Live", "onMessageReceived-----" + " msgType = " + msgType);
        if (message == null ) {
            return;
        }
        if (msgType == 1024) {
            LiveSystemMessage systemMsg  = (LiveSystemMessage) message;
            if ("useH264".equals(systemMsg.type)) {
                TaoLog.Logi("Live", "useH264");
                // use h264
                String url = getPlayUrl(mVideoInfo, mQualityIndex, false);
                mVideoFrame.playStreamUrl(url, false, false);
                mUseH265 = false;
            }
        } else if (msgType == 1026) {
            // This payload is a JSON string; a non-empty "url" field opens that address and
            // finishes the activity, while unparsable JSON is only printed.
            String h5Url = (String) message;
            try {
                JSONObject baseJsonObj = new JSONObject(h5Url);
                String newUrl = baseJsonObj.optString("url");
                if (!TextUtils.isEmpty(newUrl)) {
                    Nav.from(mActivity).to(Uri.parse(newUrl));
                    mActivity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgType == 1017) {
            LiveSystemMessage systemMsg  = (LiveSystemMessage) message;
            if(systemMsg != null){
                changeQualitySilently(systemMsg.playerQuality);
            }
        }
    }

    /**
     * Parses the quality string as an index and replays only when it falls inside the URL list,
     * e.g. "1" with three entries switches to index 1; other values leave playback unchanged.
     */
    private void changeQualitySilently(String quality){
        if(TextUtils.isEmpty(quality) || mVideoInfo==null || mVideoInfo.liveUrlList==null){
            return;
        }
        int temp = StringUtil.parserTypeInt(quality);
        if(temp >= 0 && temp < mVideoInfo.liveUrlList.size()){
            mQualityIndex = temp;
            String url = getPlayUrl(mVideoInfo, mQualityIndex, mUseH265);
            mVideoFrame.playStreamUrl(url, false, false);
        }
    }

    /**
     * Result is cached in static fields, so the CPU is probed once per process: 8 or more cores
     * pass, fewer than 4 fail, and 4 to 7 pass only if some core's max frequency divided by
     * 1,000,000 reaches 1.5, e.g. "1800000" gives 1.8.
     */
    private static boolean isSupportH265() {
        if (sSupportH256Goted) {
            return sSupportH265;
        }
        sSupportH265 = false;
        int numCores = CpuUtil.getNumCores();
        if (numCores >= 8) {
            sSupportH265 = true;
        } else if (numCores >= 4) {
            float maxFreq = 0;
            float curFreq = 0;
            for(int i = 0;i<numCores;i++){
                curFreq = StringUtil.parseFloat(CpuUtil.getMaxCpuFreq(i))/1000000;
                if(curFreq>maxFreq){
                    maxFreq = curFreq;
                }
            }
            if (maxFreq >= 1.5) {
                sSupportH265 = true;
            }
        }
        sSupportH256Goted = true;
        return sSupportH265;
    }

}
