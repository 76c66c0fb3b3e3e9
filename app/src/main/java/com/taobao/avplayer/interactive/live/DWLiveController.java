/*
 * Builds the one live interactive component for a player from a server response. render parses the
 * response and takes its first timeline entry. From that entry it derives a duration and records
 * tracking parameters with an exposure event. It then resolves the template of the entry's
 * portrait description and passes it to the private createComponent. That method builds a Weex
 * live component directly instead of using the parent's factory path, and passes the listener and
 * duration to it. A failed parse, an empty timeline or a missing portrait description is reported
 * through onRenderError.
 */
package com.taobao.avplayer.interactive.live;

import com.alibaba.fastjson.JSONObject;
import com.pnf.dex2jar3;
import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.common.IDWLiveRenderListener;
import com.taobao.avplayer.component.weex.DWLiveComponent;
import com.taobao.avplayer.interactive.DWInteractive;
import com.taobao.avplayer.model.DWResponse;
import com.taobao.avplayer.protocol.DWInteractiveObject;
import com.taobao.avplayer.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.protocol.DWProtocolParser;
import com.taobao.avplayer.protocol.DWTimelineObject;
import com.taobao.weex.WXEnvironment;

import java.util.Map;

public class DWLiveController extends DWInteractive {

    private IDWLiveRenderListener mLiveRenderListener;
    private int mDuration;

    public DWLiveController(DWInstance dwInstance, IDWLiveRenderListener liveRenderListener) {
        super(dwInstance);
        mLiveRenderListener = liveRenderListener;
    }

    public void render(DWResponse data) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        DWInteractiveVideoObject interactiveVideoObject = DWProtocolParser.parser(data);
        // A failed parse or a missing or empty timeline reports a render error and builds nothing.
        if (null == interactiveVideoObject
            || interactiveVideoObject.getTimeline() == null
            || interactiveVideoObject.getTimeline().isEmpty()) {
            if (null != mLiveRenderListener) {
                mLiveRenderListener.onRenderError();
            }
            return;
        }
        // Only the first timeline entry is used; any later entries are ignored.
        DWTimelineObject timelineObject = new DWTimelineObject((JSONObject) interactiveVideoObject.getTimeline().get(0));
        int startTime = timelineObject.getStartTime();
        int endTime = timelineObject.getEndTime();
        // Duration is set only for a valid range. Start 5 and end 20 give 15. Start 20 and end 5
        // leave the field unchanged, which is 0 on a new controller.
        if (startTime >= 0 && endTime >= 0 && endTime > startTime) {
            mDuration = endTime - startTime;
        }
        DWInteractiveObject interactObject = timelineObject.getPortraitMode();
        //记录UT参数
        saveUTParams(interactiveVideoObject, timelineObject);
        // a missing portrait mode is reported by createComponent
        if (null != interactObject) {
            interactObject.setJsTemplate(interactiveVideoObject.getJsTemplate(interactObject.getJsTemplate()));
        }
        createComponent(interactObject);
    }

    private void createComponent(DWInteractiveObject interactObject) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        if (null == interactObject) {
            if (null != mLiveRenderListener) {
                mLiveRenderListener.onRenderError();
            }
            return;
        }
        // The type is matched case-insensitively, so "weex" also qualifies; other types, or a
        // device without Weex support, build nothing and report no error.
        if (interactObject.getType().equalsIgnoreCase("WEEX")) {
            if (WXEnvironment.isSupport()) {
                DWLiveComponent component = new DWLiveComponent(mDWInstance, mDWInstance.getContext(), interactObject, true);
                component.setIDWLiveRenderListener(mLiveRenderListener);
                component.setDuration(mDuration);
                component.renderView();
            }
        }
    }

    private void saveUTParams(DWInteractiveVideoObject interactiveVideoObject, DWTimelineObject timelineObject) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        // With no parameter map this returns early, so nothing is recorded and no exposure event
        // is sent.
        if (null == interactiveVideoObject || null == mDWInstance || null == mDWInstance.getUTParams()) {
            return;
        }
        Map<String, String> utParams = mDWInstance.getUTParams();

        // These keys overwrite earlier values in the instance's shared map, so the latest rendered
        // response wins; the topic key holds the video URL.
        utParams.put("userId", interactiveVideoObject.getUserId());
        utParams.put("source", interactiveVideoObject.getSource());
        utParams.put("interactId", interactiveVideoObject.getId());
        utParams.put("videoId", interactiveVideoObject.getVideoId());
        utParams.put("topic", interactiveVideoObject.getVideoUrl());
        utParams.put("mediaType", String.valueOf(interactiveVideoObject.getType()));
        //发送UT曝光事件
        if (null != mDWInstance && null != mDWInstance.getIDWUserTrackAdapter()) {
            // The event carries two maps: the timeline entry's own tracking parameters and the
            // instance-wide map filled above.
            mDWInstance.getIDWUserTrackAdapter().commit("Page_DWVideo_Button-videoShowInteract", "expose", null, timelineObject.getUtParams(), utParams);
        }
    }

}
