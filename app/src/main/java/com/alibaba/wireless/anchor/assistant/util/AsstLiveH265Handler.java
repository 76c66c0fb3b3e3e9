/*
 * Chooses live-stream play URLs for a VideoFrame, preferring the H.265 URL of the selected quality
 * when the device passes a CPU check, and reacts to player errors and engine messages. The
 * constructor installs a status listener on the frame and registers with the engine singleton for
 * message types 1024, 1026 and 1017. destroy() undoes that registration. getPlayUrl stores the
 * VideoInfo and quality index it was given, and the message handlers reuse that stored pair to
 * replay the stream in H.264 or at another quality. Before getPlayUrl has stored a VideoInfo, a
 * 1017 message is ignored. The retry count is shared between the error path and the info and
 * completion callbacks that reset it.
 */
package com.alibaba.wireless.anchor.assistant.util;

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
import com.taobao.taolive.sdk.utils.CpuUtil;
import com.taobao.taolive.sdk.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AsstLiveH265Handler implements TBMessageProvider.IMessageListener {

    /**
     * Retries allowed for errors -60 and -5 before handlePlayError gives up.
     */
    private static final int MAX_RETRY_TIME = 3;
    private static final int MAX_REFETCH_NUM = 1;
    /**
     * Process-wide cache flag for isSupportH265; once set, the CPU probe is not repeated.
     */
    private static boolean sSupportH256Goted = false;
    private static boolean sSupportH265 = false;

    private int mCurTime = 0;
    private int mCurRefetchNum = 0;
    /**
     * Starts true and is only set false by a 1024 "useH264" message. Every later URL built through
     * the public getPlayUrl or a quality switch is then an FLV URL.
     */
    private boolean mUseH265 = true;
    private Activity mActivity;
    private VideoFrame mVideoFrame;
    private VideoInfo mVideoInfo;
    /**
     * Quality index last used to build a URL, replayed by the 1024 and 1017 handlers.
     */
    private int mQualityIndex = 0;
    /**
     * Sends player errors to handlePlayError and resets the retry count on buffering end and on
     * completion, deferring to the superclass otherwise.
     */
    private TBLiveVideoStatusImpl mStatusImpl = new TBLiveVideoStatusImpl() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
            return handlePlayError(iMediaPlayer, i, i1);
        }

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, long l, long l1, Object o) {
            //缓冲结束，重置重试次数
            if (l == 702) {
                // Resetting here gives each new stall its own three retries instead of one budget
                // for the whole session.
                mCurTime = 0;
            }
            return super.onInfo(iMediaPlayer, l, l1, o);
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            super.onCompletion(iMediaPlayer);
            mCurTime = 0;
        }
    };

    public AsstLiveH265Handler(VideoFrame videoFrame, Activity context) {
        mActivity = context;
        mVideoFrame = videoFrame;
        mVideoFrame.setOnVideoStatusListener(mStatusImpl);
        // Only these three types reach onMessageReceived.
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int i) {
                return i == 1024 ||
                        i == 1026 ||
                        i == 1017;
            }
        });
    }

    /**
     * 默认清晰度
     *
     * @param videoInfo
     * @return 清晰度索引
     */
    public static int getDefalutQualityIndex(VideoInfo videoInfo) {
        // One stream gives 0 and two or more give 1; for example, three streams select the second
        // entry. A null VideoInfo or an empty list gives -1.
        int qualityIndex = -1;
        if (videoInfo == null || videoInfo.liveUrlList == null || videoInfo.liveUrlList.size() <= 0) {//liveUrlList为空，则视为不支持多流
            qualityIndex = -1;
        } else if (videoInfo.liveUrlList.size() == 1) {
            qualityIndex = 0;
        } else if (videoInfo.liveUrlList.size() >= 2) {
            qualityIndex = 1;
        }
        return qualityIndex;
    }

    /**
     * Only errors -60 and -5 are retried, through mVideoFrame.retry(), and the result is returned
     * from the listener's onError. With mCurTime already at 3, a fourth -60 returns false without
     * retrying.
     */
    public boolean handlePlayError(IMediaPlayer iMediaPlayer, int i, int i1) {
        if (i == -60 || i == -5) {
            if (mCurTime < MAX_RETRY_TIME) {
                mVideoFrame.retry();
                mCurTime++;
                return true;
            }
        }
        return false;
    }

    public String getPlayUrl(VideoInfo videoInfo, int qualityIndex) {
        return getPlayUrl(videoInfo, qualityIndex, mUseH265);
    }

    /**
     * Returns null for a null VideoInfo, a null list or an index outside the list.
     */
    public String getVideoDefinition(VideoInfo videoInfo, int index) {
        if (videoInfo != null && videoInfo.liveUrlList != null
                && index >= 0 && index < videoInfo.liveUrlList.size()) {
            return videoInfo.liveUrlList.get(index).name;
        }
        return null;
    }

    /**
     * 获取播放链接，默认播放h265，可根据消息切换h264，适用于多流
     *
     * @param videoInfo    数据源
     * @param qualityIndex 清晰度索引
     * @param useH265      是否使用H265
     * @return url
     */
    private String getPlayUrl(VideoInfo videoInfo, int qualityIndex, boolean useH265) {
        // Returns before any state is stored, so mVideoInfo and mQualityIndex keep their previous
        // values.
        if (videoInfo == null || videoInfo.liveUrlList == null || videoInfo.liveUrlList.size() == 0) {
            return null;
        }
        String playUrl = null;
        if (videoInfo.liveUrlList != null && videoInfo.liveUrlList.size() != 0) {//使用多流
            // Kept so the 1024 and 1017 handlers can rebuild the URL without a new VideoInfo.
            mVideoInfo = videoInfo;
            mQualityIndex = qualityIndex;
            // Callers must pass an index below liveUrlList.size(). A negative index falls back to
            // the single liveUrl.
            if (qualityIndex >= 0) {
                String h265Url = videoInfo.liveUrlList.get(qualityIndex).h265Url;
                //h265不为空
                if (useH265 && !TextUtils.isEmpty(h265Url) && isSupportH265()) {
                    playUrl = h265Url;
                } else {
                    playUrl = videoInfo.liveUrlList.get(qualityIndex).flvUrl;
                }
            } else {
                playUrl = videoInfo.liveUrl;
            }
        } else {//不使用多流
            playUrl = videoInfo.liveUrl;
        }
        return playUrl;
    }

    /**
     * Call when finished, to undo the engine registration made in the constructor.
     */
    public void destroy() {
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
    }

    @Override
    public void onMessageReceived(int type, Object message) {
        if (null == message) {
            return;
        }

        switch (type) {
            case 1024://降级播放
                LiveSystemMessage liveSystemMessage = (LiveSystemMessage) message;
                // Replays the current quality without H.265 and then clears mUseH265, so later
                // URLs also avoid H.265.
                if ("useH264".equals(liveSystemMessage.type)) {
                    String playUrl = getPlayUrl(mVideoInfo, mQualityIndex, false);
                    mVideoFrame.playStreamUrl(playUrl, false, false);
                    mUseH265 = false;
                }
                break;
            case 1026://debug消息
                // The payload is a JSON string. A non-empty "url" field navigates there and
                // finishes the current Activity, and malformed JSON is only logged.
                String data = (String) message;
                try {
                    JSONObject obj = new JSONObject(data);
                    String url = obj.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        Nav.from(mActivity).to(Uri.parse(url));
                        mActivity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1017://多流切流
                LiveSystemMessage msg = (LiveSystemMessage) message;
                if (msg != null) {
                    changeQualitySilently(msg.playerQuality);
                }
                break;
        }
    }

    /**
     * Converts the quality string with StringUtil.parserTypeInt and acts only when the result lies
     * inside the stored list. It then switches playback to that entry using the current codec
     * preference; otherwise it does nothing.
     */
    private void changeQualitySilently(String playerQuality) {
        if (!TextUtils.isEmpty(playerQuality) && mVideoInfo != null && mVideoInfo.liveUrlList != null) {
            int index = StringUtil.parserTypeInt(playerQuality);
            if (index >= 0 && index < mVideoInfo.liveUrlList.size()) {
                mQualityIndex = index;
                String playUrl = getPlayUrl(mVideoInfo, mQualityIndex, mUseH265);
                mVideoFrame.playStreamUrl(playUrl, false, false);
            }
        }
    }

    /**
     * Eight or more cores pass, and fewer than four fail. Four to seven cores pass only if the
     * highest per-core max frequency, divided by 1,000,000, is at least 1.5; for example, a
     * reading of 1800000 gives 1.8, which passes.
     */
    private static boolean isSupportH265() {

        if (sSupportH256Goted) {
            return sSupportH265;
        }

        sSupportH265 = false;

        //取得cpu核心数
        int numCores = CpuUtil.getNumCores();
        //CPU核心数大于等于8，视为支持
        if (numCores >= 8) {
            sSupportH265 = true;
        } else if (numCores >= 4) {//CPU核心数大于等于4
            //取得单核最大频率
            float maxFreq = 0.0f;
            for (int i = 0; i < numCores; i++) {
                float freq = StringUtil.parseFloat(CpuUtil.getMaxCpuFreq(i)) / (1000 * 1000);
                //取最大频率为CPU频率
                if (freq > maxFreq) {
                    maxFreq = freq;
                }
            }

            if (maxFreq >= 1.5) {
                sSupportH265 = true;
            }
        }

        // Marks the result as computed so later calls return the cached value.
        sSupportH256Goted = true;

        return sSupportH265;
    }

}
