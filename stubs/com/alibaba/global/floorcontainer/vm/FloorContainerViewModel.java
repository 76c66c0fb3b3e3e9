// Stand-in for the outside class FloorContainerViewModel (com.alibaba.global.floorcontainer.vm, not served): the members that the app calls, with plain default answers.
package com.alibaba.global.floorcontainer.vm;

public class FloorContainerViewModel {
    public FloorContainerViewModel() {
    }

    public FloorContainerViewModel(Object a0) {
    }
}
