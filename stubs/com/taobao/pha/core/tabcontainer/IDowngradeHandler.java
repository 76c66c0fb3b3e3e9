// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.tabcontainer.IDowngradeHandler. The engine itself is not here.
package com.taobao.pha.core.tabcontainer;

public interface IDowngradeHandler {
    boolean downgrade(int p0);
}
