// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IPullRefreshHandler. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IPullRefreshHandler {
    boolean setBackgroundColor(int p0);
    boolean setColorScheme(int p0);
    boolean startPullRefresh();
    boolean stopPullRefresh();
}
