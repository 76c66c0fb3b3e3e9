// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IPullRefreshHandler. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IPullRefreshHandler {
    default boolean setBackgroundColor(int p0) { return false; }
    default boolean setColorScheme(int p0) { return false; }
    default boolean startPullRefresh() { return false; }
    default boolean stopPullRefresh() { return false; }
}
