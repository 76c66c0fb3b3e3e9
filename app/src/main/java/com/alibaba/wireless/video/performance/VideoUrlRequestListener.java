/*
 * Handles the result of one video-info request for a single video id and turns it into one
 * Callback result. Without a patch, a successful response has the video_url of its first resources
 * entry stored in the manager's urlCache under the video id and passed to onSuccess. A wrong
 * response type, null data, empty resources, an empty URL, an exception while reading, or a
 * business error all end in onFail. A null callback is allowed, and every path checks it before
 * calling.
 */
package com.alibaba.wireless.video.performance;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.video.performance.data.VideoInfoData;
import com.alibaba.wireless.video.performance.data.VideoInfoResponse;
import com.alibaba.wireless.video.widgetnode.HVideoView;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class VideoUrlRequestListener implements IRemoteBaseListener {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    private static transient ISurgeon $surgeonFlag;

    public final VideoViewManager.Callback callback;
    public final VideoViewManager manager;
    public final String videoId;

    public VideoUrlRequestListener(VideoViewManager videoViewManager, String str, VideoViewManager.Callback callback) {
        this.manager = videoViewManager;
        this.videoId = str;
        this.callback = callback;
    }

    @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
    public final void onError(int i, MtopResponse mtopResponse, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, i, mtopResponse, obj});
            return;
        }
        // A business error is reported as onFail without inspecting the MtopResponse.
        VideoViewManager.Callback callback = this.callback;
        if (callback != null) {
            callback.onFail();
        }
    }

    @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
    public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        VideoViewManager.Callback callback = this.callback;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, i, mtopResponse, baseOutDo, obj});
            return;
        }
        // Any exception thrown while reading the response is printed and then treated as a failure
        // by the onFail call below.
        try {
            if (baseOutDo instanceof VideoInfoResponse) {
                VideoInfoData videoInfoData = (VideoInfoData) baseOutDo.getData();
                if (videoInfoData != null) {
                    JSONArray jSONArray = videoInfoData.resources;
                    // Only index 0 is read: with resources [{video_url:"a"}, {video_url:"b"}] the
                    // result is "a".
                    if (jSONArray != null && jSONArray.size() > 0) {
                        String string = jSONArray.getJSONObject(0).getString("video_url");
                        // A missing or empty URL is not cached and falls through to onFail.
                        if (!TextUtils.isEmpty(string)) {
                            String str = this.videoId;
                            VideoViewManager videoViewManager = this.manager;
                            // Cached before the callback, so a later fetchVideoPath for the same
                            // id is answered from the map without a request.
                            videoViewManager.urlCache.put(str, string);
                            if (callback != null) {
                                callback.onSuccess(string);
                            }
                            // Returning here skips the trailing onFail, which every other
                            // unpatched path reaches.
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onFail();
        }
    }

    /**
     * Without a patch installed, a system error is reported to the callback through onFail.
     */
    @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
    public final void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, i, mtopResponse, obj});
            return;
        }
        VideoViewManager.Callback callback = this.callback;
        if (callback != null) {
            callback.onFail();
        }
    }
}
