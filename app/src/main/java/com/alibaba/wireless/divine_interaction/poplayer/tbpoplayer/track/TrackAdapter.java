package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track;

import com.alibaba.poplayer.norm.IUserTrackAdapter;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.AliPopLayerUTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the pop layer SDK's tracking events out as user-track events of the pop-layer page: the
 * category names the event, the page and the arguments go along as its values.
 */
public class TrackAdapter implements IUserTrackAdapter {

    @Override
    public void trackAction(String category, String page, Object configItem, Map<String, ?> args) {
        Map<String, String> values = new HashMap<>();
        if (args != null) {
            for (Map.Entry<String, ?> entry : args.entrySet()) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        values.put("page", page);
        AliPopLayerUTLog.customEvent(category, values);
    }
}
