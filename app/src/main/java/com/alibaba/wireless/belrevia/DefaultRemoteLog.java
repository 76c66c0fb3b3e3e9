/*
 * Sends a custom tracking event for a group id through DataTrack's singleton. The event carries
 * the build task id from EnvUtil and the app package name as properties.
 */
package com.alibaba.wireless.belrevia;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class DefaultRemoteLog implements RemoteLog{

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void log(String groupId) {
        // When InstrumentAPI reports support for key "1", the ISurgeon dispatcher handles the
        // whole call and no event is sent here.
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,groupId});
            return ;
        }
        Map<String, String> map = new HashMap<>();
        // String.valueOf turns a null id from EnvUtil into the text "null", so this key never maps
        // to null.
        map.put("BuildTaskId", String.valueOf(EnvUtil.getBuildTaskId(AppUtil.getApplication())));
        map.put("PackageName", AppUtil.getPackageName());
        DataTrack.getInstance().customEvent("", "BelreVia", groupId, "Android", map);
    }


}
