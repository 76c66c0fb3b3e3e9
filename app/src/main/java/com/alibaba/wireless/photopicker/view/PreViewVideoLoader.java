/*
 * Plays a preview video through LiveVideoPlayer with its own view settings: createConfig fills a
 * TaoLiveVideoViewConfig, including a token from buildToken, and hands it to videoView.
 */
package com.alibaba.wireless.photopicker.view;

import liveplayer.LiveVideoPlayer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.util.HashMap;

import util.digest.Md5Utils;

public class PreViewVideoLoader extends LiveVideoPlayer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Appended to the path digest in buildToken.
     */
    public final String suffix;

    public PreViewVideoLoader(PreViewActivity activity, String videoPath, String suffix, HashMap params) {
        super(activity, videoPath, params);
        this.suffix = suffix;
    }

    @Override
    public final void createConfig() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        config = new TaoLiveVideoViewConfig("CBUVideo");
        config.mRenderType = 2;
        config.mScenarioType = isLive ? 0 : 2;
        config.mScaleType = 0;
        config.mToken = buildToken();
        videoView.initConfig(config);
    }

    public String buildToken() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        String signStr = Md5Utils.md5Hex(videoPath);
        // The token is the digest that Md5Utils.md5Hex gives for videoPath, with suffix appended
        // directly and no separator, so two loaders with the same path and suffix get the same
        // token.
        return signStr + suffix;
    }
}
