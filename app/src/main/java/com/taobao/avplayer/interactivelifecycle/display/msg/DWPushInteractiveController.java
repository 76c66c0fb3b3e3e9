/*
 * Shows message-pushed interactives keyed "videoMSG": render pulls the first timeline entry for
 * that key from the stored interactive object, shifts its start and end by the video's duration,
 * builds component info for normal, portrait and landscape full screen, inserts it first in the
 * component list and saves the three infos.
 */
package com.taobao.avplayer.interactivelifecycle.display.msg;

import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWTimelineObject;
import com.taobao.avplayer.interactivelifecycle.display.DWBaseTimelineInteractive;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveInfo;

import org.json.JSONArray;

/**
 *
 * 消息推送互动
 *
 */
public class DWPushInteractiveController extends DWBaseTimelineInteractive {

    /**
     * Passes null for both superclass arguments.
     */
    protected DWPushInteractiveController() {
        super(null, null);
    }

    /**
     * Relies on mDWInteractiveVideoObject and mDWContext being set before it is called.
     */
    @Override
    public void render() {
        JSONArray timeline = mDWInteractiveVideoObject.getInteractive(type());
        // Only entry 0 is used; further timeline entries are ignored.
        if (timeline != null && timeline.length() > 0) {
            DWTimelineObject timelineObject = new DWTimelineObject(timeline.optJSONObject(0));
            // 起止时间以视频时长为偏移
            int startTime = mDWContext.getVideo().getDuration();
            DWInteractiveInfo interactiveInfo = new DWInteractiveInfo();
            // For example, duration 30000 with timeline start 1000 and end 6000 gives 31000 and
            // 36000.
            interactiveInfo.startTime = timelineObject.getStartTime() + startTime;
            interactiveInfo.endTime = timelineObject.getEndTime() + startTime;

            interactiveInfo.normalComponentInfo = createDWComponentInfo(timelineObject, DWVideoScreenType.NORMAL);
            interactiveInfo.portraitFullScreenInfo = createDWComponentInfo(timelineObject, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
            interactiveInfo.landscapeComponentInfo = createDWComponentInfo(timelineObject, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
            interactiveInfo.utParams = timelineObject.getUtParams();
            // Index 0 puts the newest pushed interactive ahead of existing ones.
            mInteractiveComponents.add(0, interactiveInfo);
            save(interactiveInfo.normalComponentInfo,interactiveInfo.portraitFullScreenInfo,interactiveInfo.landscapeComponentInfo);
        }
    }

    @Override
    public String type() {
        // Also the key render uses to look up its timeline.
        return "videoMSG";
    }

    @Override
    public void destroy() {
        // Adds no cleanup of its own.
        super.destroy();
    }
}
