// Stand-in for the outside interface IUnitCenterLog (com.taobao.unit.center.templatesync.unitcenter, not served): the Unit Center template SDK's error log, which the app implements.
package com.taobao.unit.center.templatesync.unitcenter;

public interface IUnitCenterLog {
    void e(String tag, String content);

    void e(String tag, Throwable e);
}
