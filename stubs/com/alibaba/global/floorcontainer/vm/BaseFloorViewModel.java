// Stand-in for the outside class BaseFloorViewModel (com.alibaba.global.floorcontainer.vm, not served): the members that the app calls, with plain default answers.
package com.alibaba.global.floorcontainer.vm;

public class BaseFloorViewModel {
    public BaseFloorViewModel() {
    }

    public String getFloorName() {
        return null;
    }

    public String getFloorType() {
        return null;
    }

    public String getFloorVersion() {
        return null;
    }

    public boolean sameContent(FloorViewModel a0) {
        return false;
    }

    public boolean sameFloor(FloorViewModel a0) {
        return false;
    }

    public boolean sameItem(FloorViewModel a0) {
        return false;
    }
}
