// Stand-in for the stable-probe monitor SDK class DefaultElement: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.treelog.element.record;

import java.util.HashMap;
import java.util.Map;

public class DefaultElement extends BaseElement {
    private final Map<String, Object> values = new HashMap<>();

    public DefaultElement(boolean flag) {
        super(flag);
        values.put("flag", flag);
    }
}
