// Stand-in for the outside class BaseFloorViewModel (com.alibaba.global.floorcontainer.vm, not served): the members that the app calls, with plain default answers.
package com.alibaba.global.floorcontainer.vm;

public class BaseFloorViewModel {
    public BaseFloorViewModel() {
    }
}
