/*
 * Runs the standard open-URL event handling, then records a "clickRecommend" click when the event
 * parameter is a JSON object carrying a "trackInfo" entry; when that entry is missing, tracking is
 * skipped.
 */
package com.alibaba.wireless.guess.view2;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.event.OpenUrlEventHandler;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;

public class GuessOpenUrl extends OpenUrlEventHandler {
    @Override
    public void handleEvent(View view, String name, Object instance, Object parameter, Object object) {
        super.handleEvent(view, name, instance, parameter, object);
        if (parameter instanceof JSONObject) {
            TrackInfoDo trackInfoDo = ((JSONObject) parameter).getObject("trackInfo", TrackInfoDo.class);
            if (trackInfoDo != null) {
                ClickHelper.clickComponent("clickRecommend", trackInfoDo);
            }
        }
    }

}
