// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IPageHeaderHandler:
// what sets up and selects the pages under a container's page header. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IPageHeaderHandler {
    void initPageHeader(int pageIndex, String bizName, String bizParam);

    void selectPage(int pageIndex, String bizName, String bizParam);
}
