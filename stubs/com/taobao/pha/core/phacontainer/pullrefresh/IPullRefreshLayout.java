// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout. The engine itself is not here.
package com.taobao.pha.core.phacontainer.pullrefresh;

public interface IPullRefreshLayout {
    public static interface IPullRefreshLayoutFactory {
        com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout createPullRefreshLayout(android.content.Context p0, com.taobao.pha.core.model.PageModel p1);
}
}
