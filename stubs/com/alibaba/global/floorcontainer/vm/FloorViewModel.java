// Stand-in for the outside class FloorViewModel (com.alibaba.global.floorcontainer.vm, not served): the members that the app calls, with plain default answers.
package com.alibaba.global.floorcontainer.vm;

public class FloorViewModel {
    public FloorViewModel() {
    }

    public static final String DIFF_CALLBACK = "DIFF_CALLBACK";

    public java.lang.String getFloorName() {
        return null;
    }

    public java.lang.CharSequence getFloorType() {
        return null;
    }

    public String getViewTypeId() {
        return null;
    }

    public java.lang.Boolean isFloating() {
        return null;
    }

    public boolean isScrollable() {
        return false;
    }

    public boolean sameContent(FloorViewModel a0) {
        return false;
    }

    public boolean sameItem(FloorViewModel a0) {
        return false;
    }
}
