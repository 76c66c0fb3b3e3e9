// Stand-in for the outside class LayoutResponse (com.taobao.unit.center.sync.model, not served): the Unit Center template SDK's answer to a layout sync page.
package com.taobao.unit.center.sync.model;

import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;

import java.util.HashMap;
import java.util.List;

public class LayoutResponse {
    public LayoutResponse() {
    }

    /** The groups of the request, with their timestamps. */
    public HashMap<String, Long> groups;

    public Model model;

    public static class Model {
        public List<LayoutGroup> layouts;
    }

    /** One group's layouts of this page. */
    public static class LayoutGroup {
        public String group;

        public long timestamp;

        public List<UnitCenterLayoutInfoModel> layoutList;

        /** Whether the group has a further page. */
        public boolean next;
    }
}
