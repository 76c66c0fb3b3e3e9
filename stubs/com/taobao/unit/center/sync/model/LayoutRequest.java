// Stand-in for the outside class LayoutRequest (com.taobao.unit.center.sync.model, not served): the Unit Center template SDK's request of a layout sync page: the groups to continue, with the timestamp each continues from.
package com.taobao.unit.center.sync.model;

import java.util.HashMap;
import java.util.Map;

public class LayoutRequest {
    public final Map<String, Long> groups;

    public LayoutRequest() {
        this(new HashMap<String, Long>());
    }

    public LayoutRequest(Map<String, Long> groups) {
        this.groups = groups;
    }
}
