// Stand-in for the DAI on-device computing SDK class DAIModelTriggerUTData: only what the app calls.
// The data of a UT trigger, as the model's configuration gives it; its event id is the number
// under "eventId" (0 when missing or not a number).
package com.tmall.android.dai.model;

import java.util.Map;

public class DAIModelTriggerUTData {
    private final Map<String, Object> data;

    public DAIModelTriggerUTData(Map<String, Object> data) {
        this.data = data;
    }

    public int getEventId() {
        Object v = data == null ? null : data.get("eventId");
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? 0 : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
