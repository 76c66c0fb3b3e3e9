// Stand-in for the UT user-tracking SDK class UTOriginalCustomHitBuilder: a hit record given by
// its raw fields (page, event id, three arguments and extra properties).
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;
import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {
    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> properties) {
        hit.put(UTHitBuilders.FIELD_PAGE, page);
        hit.put(UTHitBuilders.FIELD_EVENT_ID, String.valueOf(eventId));
        hit.put(UTHitBuilders.FIELD_ARG1, arg1);
        hit.put(UTHitBuilders.FIELD_ARG2, arg2);
        hit.put(UTHitBuilders.FIELD_ARG3, arg3);
        if (properties != null) {
            hit.putAll(properties);
        }
    }
}
