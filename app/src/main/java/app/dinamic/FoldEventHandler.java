/*
 * Handles a fold or unfold event on a Dinamic component. It reads the component's current
 * "tabClose" flag and reports an "unfold_and_fold_event" click carrying that flag plus either the
 * component's trackInfo or its header titles. It then flips the flag in the component data and
 * posts a RenderTask so the component is drawn again with the new value. Only list-typed event
 * data is acted on, and its first element must be the DinamicComponentData.
 */
package app.dinamic;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FoldEventHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void handleEvent(View view, String eventKey, Object eventData, Object component, Object context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, eventKey, eventData, component, context});
            return;
        }
        super.handleEvent(view, eventKey, eventData, component, context);
        boolean isList = eventData instanceof List;
        if (isList) {
            DinamicComponentData componentData = (DinamicComponentData) ((ArrayList) eventData).get(0);
            String tabClose = componentData.getString("tabClose");
            JSONObject trackInfo = (JSONObject) componentData.get("trackInfo");
            // parseBoolean gives true only for "true" in any letter case, so a missing or other
            // value counts as open and the first toggle stores "true".
            boolean isTabClose = Boolean.parseBoolean(tabClose);
            if (trackInfo != null) {
                // Writes into the component's own trackInfo object, so the appTabClose entry stays
                // in the data after the event.
                trackInfo.put("appTabClose", String.valueOf(isTabClose));
                HashMap tag = new HashMap();
                // Every trackInfo value is turned into a string; a null value is passed on as null.
                for (String key : trackInfo.keySet()) {
                    Object value = trackInfo.getString(key);
                    tag.put(key, value);
                }
                DataTrack.getInstance().viewClick("", "unfold_and_fold_event", tag);
            } else {
                HashMap tag2 = new HashMap();
                tag2.put("appTabClose", String.valueOf(isTabClose));
                JSONObject headerObj = (JSONObject) componentData.get("header");
                if (headerObj != null) {
                    String mainTitle = headerObj.getString("mainTitle");
                    String groupId = headerObj.getString("groupId");
                    tag2.put("mainTitle", mainTitle);
                    tag2.put("groupId", groupId);
                }
                DataTrack.getInstance().viewClick("", "unfold_and_fold_event", tag2);
            }
            // Saved as the opposite of the value just tracked: when "true" is reported, "false" is
            // saved.
            componentData.put("tabClose", String.valueOf(!isTabClose));
            ISurgeon surgeon1 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon1, "2")) {
                surgeon1.surgeon$dispatch("2", new Object[]{this, componentData, context});
            } else {
                // Rendering is queued rather than run inline, so it happens after this handler
                // returns.
                Handler_.getHandler().post(new RenderTask(context, componentData));
            }
        }
    }
}
