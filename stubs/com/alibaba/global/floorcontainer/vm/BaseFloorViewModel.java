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

    public static class IDMComponent {
        public IDMComponent() {
        }

        public <T> T getContainerInfo() {
            return null;
        }

        public java.lang.String getContainerType() {
            return null;
        }

        public <T> T getEventMap() {
            return null;
        }

        public IDMComponent getFields() {
            return this;
        }

        public IDMComponent getId() {
            return this;
        }

        public boolean getStatus() {
            return false;
        }

        public java.lang.String getTag() {
            return null;
        }

        public java.lang.String getType() {
            return null;
        }
    }

    public static class IDMEvent {
        public IDMEvent() {
        }

        public IDMEvent getEventJson() {
            return this;
        }
    }
}
