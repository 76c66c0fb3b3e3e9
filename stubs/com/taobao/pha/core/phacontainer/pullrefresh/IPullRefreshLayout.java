// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout. The engine itself is not here.
package com.taobao.pha.core.phacontainer.pullrefresh;

public interface IPullRefreshLayout {
}
