// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.tabcontainer.ITabContainerHandler. The engine itself is not here.
package com.taobao.pha.core.tabcontainer;

public interface ITabContainerHandler {
    <T> T getTabContainerProxy(android.content.Context p0);
}
