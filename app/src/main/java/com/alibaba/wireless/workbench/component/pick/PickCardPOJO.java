/*
 * Data holder for a pick card: a title, a description, one extra URL field and a list of
 * navigation items, each with display and jump fields plus its own observable red-dot flag.
 */
package com.alibaba.wireless.workbench.component.pick;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class PickCardPOJO implements ComponentData {
    @UIField
    public String description;

    @UIField
    public List<NavigationItem> navigations;

    @UIField
    public String title;

    @UIField
    public String tiaohuoUrl;

    public static class NavigationItem {
        @UIField
        public String name;

        @UIField
        public String workIcon;

        @UIField
        public String workJumpUrl;

        public String icon;
        public String navId;
        public String spm;
        /**
         * Built with no argument, so each item starts with its own separate flag holder.
         */
        public OBField<Boolean> showUIRedDot = new OBField<>();
    }
}
