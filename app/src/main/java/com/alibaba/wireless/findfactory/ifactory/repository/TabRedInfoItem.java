/*
 * Red-dot state for one tab, with optional per-sub-tab flags, filled from the gateway reply.
 */
package com.alibaba.wireless.findfactory.ifactory.repository;

import java.util.List;

public class TabRedInfoItem {
    public String type;
    public boolean hasRedDot;
    public String redCount;
    public List<SecondTab> secondTabs;

    public class SecondTab {
        public String type;
        public boolean hasRedDot;
    }
}
