// Stand-in for the umbrella link-tracking SDK class UmbrellaServiceFetcher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.android.umbrella.export;

import com.alibaba.android.umbrella.link.UMLinkLogInterface;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UmbrellaServiceFetcher {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();
    /** The logger given when none is set: it writes what it is told to the log. */
    private static final UMLinkLogInterface DEFAULT = new UMLinkLogInterface();

    public static UMLinkLogInterface getUmbrella() {
        Object v = STATIC_VALUES.get("umbrella");
        return v instanceof UMLinkLogInterface ? (UMLinkLogInterface) v : DEFAULT;
    }
}
