/*
 * Builds this video view's player config locally unless the surgeon hook takes the call:
 * initConfig fills a fresh config with fixed render, scale and scenario values, adds a token from
 * makeToken, and hands it to the inner mVideoView. The token is an MD5 of videoUrl followed by
 * videoId, so which constructor was used changes it.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.video.player.AliVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.util.Map;

public class ODVideoView extends AliVideoView {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Only the five- and six-argument constructors set this; otherwise it stays null and string
     * concatenation in makeToken appends the text "null".
     */
    private String videoId;

    public ODVideoView(Context context, String url) {

        super(context, url);
    }

    public ODVideoView(Context context, String url, boolean isFullScreen) {
        super(context, url, isFullScreen);
    }

    public ODVideoView(Context context, String url, boolean isLive, boolean isFullScreen) {
        super(context, url, isLive, isFullScreen);
    }

    public ODVideoView(Context context, String url, boolean isLive, boolean isFullScreen, String videoId) {
        super(context, url, isLive, isFullScreen);
        this.videoId = videoId;
    }

    public ODVideoView(Context context, String url, boolean isLive, boolean isFullScreen, String videoId, Map<String, String> componentParams) {
        super(context, url, isLive, isFullScreen, componentParams);
        this.videoId = videoId;
    }

    @Override
    protected void initConfig() {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support reports the hook for id "1", the whole call goes to
        // surgeon$dispatch and the local body is skipped; each method in these files repeats this
        // pattern with its own id.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            this.mConfig = new TaoLiveVideoViewConfig("CBUVideo");
            this.mConfig.mRenderType = 2;
            // Live streams get scenario 0; everything else gets 2.
            this.mConfig.mScenarioType = this.mIsLive ? 0 : 2;
            this.mConfig.mScaleType = 0;
            this.mConfig.mToken = makeToken();
            this.mVideoView.initConfig(this.mConfig);
        }
    }

    protected String makeToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // For example, a videoId of "v1" yields the MD5 text of the URL with "v1" appended.
        return MD5.getNewMD5(this.videoUrl) + this.videoId;
    }
}
