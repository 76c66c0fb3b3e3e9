// Stand-in for the outside class IViewCenterService (com.taobao.unit.center.viewcenter, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.viewcenter;

public class IViewCenterService {
    public IViewCenterService() {
    }

    public void dispose() {
    }
}
