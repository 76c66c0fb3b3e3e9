/*
 * Holds a single show flag, fixed at construction and readable only through isShow.
 */
package com.alibaba.wireless.workbench.event;

public class WorkbenchBgShowEvent {
    private boolean show;

    public WorkbenchBgShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
