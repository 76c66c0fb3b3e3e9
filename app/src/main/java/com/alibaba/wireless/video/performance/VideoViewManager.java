/*
 * Resolves a video id to a playable URL, using an in-memory map first and a remote video-info
 * request otherwise. fetchVideoPath answers at once from urlCache when it holds a non-empty URL
 * for the id. Otherwise it picks a definition from network type, speed and Wi-Fi state and turns
 * it into a priority string. It then sends a request carrying the video id and client details, and
 * registers a VideoUrlRequestListener, which fills urlCache and calls the callback when the
 * response arrives. Callers that use getInstance share one cache.
 */
package com.alibaba.wireless.video.performance;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.performance.data.VideoInfoResponse;
import com.alibaba.wireless.video.widgetnode.HVideoView;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.media.MediaAdapteManager;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import medianetwork.NetworkUtilsHelper;
import videoquality.VideoQualityPolicy;

public final class VideoViewManager {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    private static transient ISurgeon $surgeonFlag;

    public static final VideoViewManager instance = new VideoViewManager();

    public static VideoViewManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (VideoViewManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    /**
     * Maps video id to URL string; entries are added on successful responses and never removed in
     * this class, and a repeated id overwrites its entry.
     */
    public final HashMap urlCache = new HashMap();

    /**
     * onSuccess receives the resolved URL; onFail carries no reason.
     */
    public interface Callback {
        void onFail();

        void onSuccess(final String str);
    }

    public final void fetchVideoPath(String str, final VideoViewManager.Callback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, str, callback});
            return;
        }
        final VideoViewManager videoViewManager = this;
        // A missing or empty cached value counts as a miss and triggers a request; two misses for
        // the same id before a response arrives send two requests.
        if (!TextUtils.isEmpty((CharSequence) videoViewManager.urlCache.get(str))) {
            String str2 = (String) videoViewManager.urlCache.get(str);
            if (callback != null) {
                // On a hit the callback runs before fetchVideoPath returns, while on a miss it
                // comes later through the listener.
                callback.onSuccess(str2);
            }
        } else {
            int netSpeed = VideoQualityPolicy.getNetSpeed();
            boolean isWifi = VideoQualityPolicy.isWifi();
            int selectDefinition = VideoQualityPolicy.selectDefinition(NetworkUtilsHelper.getNetworkType(MediaAdapteManager.mMediaNetworkUtilsAdapter, AppUtil.getApplication()), netSpeed, isWifi);
            ISurgeon prioritySurgeon = $surgeonFlag;
            // Unless patched, definition 1 gives "custom#hd#sd#ld#ud", 2 gives
            // "custom#sd#ld#hd#ud", and any other value gives "custom#ld#sd#hd#ud".
            String priority = InstrumentAPI.support(prioritySurgeon, "3")
                    ? (String) prioritySurgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(selectDefinition), Boolean.TRUE})
                    : "custom#".concat(selectDefinition != 1 ? selectDefinition != 2 ? "ld#sd#hd#ud" : "sd#ld#hd#ud" : "hd#sd#ld#ud");
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName("mtop.taobao.cloudvideo.video.query");
            mtopRequest.setVersion("3.0");
            mtopRequest.setNeedEcode(false);
            HashMap hashMap = new HashMap();
            hashMap.put("userId", UserInfoManager.getInstance().getUserId());
            hashMap.put("sdkVersion", "5.1.0");
            hashMap.put("videoId", str);
            hashMap.put("playScenes", "");
            hashMap.put("expectedCodec", "h264");
            hashMap.put("expectedDefPriority", priority);
            hashMap.put("from", "default");
            // Device id plus "_" plus current milliseconds, so repeated requests from one device
            // carry different rid values unless they fall in the same millisecond.
            hashMap.put("rid", UTUtdid.instance(AppUtil.getApplication()).getValue() + "_" + System.currentTimeMillis());
            hashMap.put("netSpeed", String.valueOf(netSpeed));
            mtopRequest.setData(ReflectUtil.convertMapToDataStr(hashMap));
            // The response is parsed into VideoInfoResponse, and the listener receives this
            // manager, the id and the callback so it can fill the cache and report back.
            MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), mtopRequest).registerListener(new VideoUrlRequestListener(videoViewManager, str, callback)).startRequest(VideoInfoResponse.class);
        }
    }
}
