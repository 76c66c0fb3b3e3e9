// Stand-in for the outside class IFloorContainerViewModel (com.alibaba.global.floorcontainer.vm, not served): the members that the app calls, with plain default answers.
package com.alibaba.global.floorcontainer.vm;

public class IFloorContainerViewModel {
    public IFloorContainerViewModel() {
    }

    public IFloorContainerViewModel getBottomSticky() {
        return this;
    }

    public IFloorContainerViewModel getFloorList() {
        return this;
    }

    public IFloorContainerViewModel getState() {
        return this;
    }

    public IFloorContainerViewModel getTopSticky() {
        return this;
    }

    public void observe(Object a0, Object a1) {
    }

    public void refresh() {
    }

    public void removeObservers(Object a0) {
    }
}
