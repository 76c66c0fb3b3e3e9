/*
 * Registers the video service with the bundle context and then sets up video support from a params
 * map. start, in order, registers a fresh VideoImpl, copies values from VideoUtil.getParams into
 * the static VideoConfig and VideoUIConfig fields, and starts the Wantu and Taopai SDKs.
 * localBundleInit only registers the service. stop removes it again.
 */
package com.alibaba.wireless.video.shortvideo.bundle;

import com.alibaba.sdk.android.media.WantuService;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.sharelibrary.AliBundleActivator;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;
import com.alibaba.wireless.sharelibrary.video.IVideo;
import com.alibaba.wireless.sharelibrary.video.VideoUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.shortvideo.VideoConfig;
import com.alibaba.wireless.video.shortvideo.custom.VideoUIConfig;

import java.util.Map;

public class VideoAnchorActivator implements AliBundleActivator, IlocalBundleActivator {
    @Override
    public void start() throws Exception {
        Log.i("VideoAnchorActivator", "VideoAnchorActivator start this is change");

        // The service is registered before the config is parsed, so it stays registered even if
        // parsing below throws.
        ApplicationBundleContext.getInstance().addService(IVideo.class,new VideoImpl());
        Map<String,String> config = VideoUtil.getParams();
        // A missing or non-numeric videoAppId makes parseLong throw, which ends start before the
        // secret, UI names and SDK init are set.
        VideoConfig.appId = Long.parseLong(config.get("videoAppId"));
        VideoConfig.appSecret = config.get("videoAppSecret");
        // This overwrites the VideoUIConfig defaults; a missing key stores null instead of keeping
        // the default.
        VideoUIConfig.customRecordVideoFragmentName = config.get("video_record_fragment");
        VideoUIConfig.customRecordVideoFragmentLayoutResourceName = config.get("video_record_fragment_layout");
        WantuService.getInstance().asyncInit(AppUtil.getApplication());
        TaopaiCenter.init();
    }

    @Override
    public void stop() throws Exception {
        ApplicationBundleContext.getInstance().removeService(IVideo.class);
    }


    @Override
    public void localBundleInit() {
        // Only the service is registered here; none of the config or SDK setup from start runs on
        // this path.
        ApplicationBundleContext.getInstance().addService(IVideo.class, new VideoImpl());
    }

    public static void init() {

    }
}
