// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.pullrefresh.DefaultPullRefreshLayout. The engine itself is not here.
package com.taobao.pha.core.phacontainer.pullrefresh;

public class DefaultPullRefreshLayout implements IPullRefreshLayout {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public DefaultPullRefreshLayout() {
    }
    public DefaultPullRefreshLayout(android.content.Context p0) {
        this.args = new Object[] {p0};
    }
}
