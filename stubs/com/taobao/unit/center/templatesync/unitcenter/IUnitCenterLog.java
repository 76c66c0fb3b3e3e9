// Stand-in for the outside interface IUnitCenterLog (com.taobao.unit.center.templatesync.unitcenter, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync.unitcenter;

public interface IUnitCenterLog {
    void e(String a0, Throwable a1);
}
