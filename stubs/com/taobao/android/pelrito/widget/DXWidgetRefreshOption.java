// Stand-in for the DinamicX template-rendering SDK class DXWidgetRefreshOption: only what the app calls. How a
// node is refreshed (children too, with which strategy, at once or not), kept as the builder was given it.
package com.taobao.android.pelrito.widget;

public class DXWidgetRefreshOption {
    private final boolean needRefreshChildren;
    private final int refreshChildrenStrategy;
    private final boolean refreshImmediately;

    private DXWidgetRefreshOption(DXRefreshOptionBuilder b) {
        needRefreshChildren = b.needRefreshChildren;
        refreshChildrenStrategy = b.refreshChildrenStrategy;
        refreshImmediately = b.refreshImmediately;
    }

    public boolean isNeedRefreshChildren() { return needRefreshChildren; }
    public int getDxRefreshChildrenStrategy() { return refreshChildrenStrategy; }
    public boolean isRefreshImmediately() { return refreshImmediately; }

    public static class DXRefreshOptionBuilder {
        private boolean needRefreshChildren;
        private int refreshChildrenStrategy;
        private boolean refreshImmediately;

        public DXRefreshOptionBuilder withNeedRefreshChildren(boolean need) { needRefreshChildren = need; return this; }
        public DXRefreshOptionBuilder withDxRefreshChildrenStrategy(int strategy) { refreshChildrenStrategy = strategy; return this; }
        public DXRefreshOptionBuilder withRefreshImmediately(boolean immediately) { refreshImmediately = immediately; return this; }
        public DXWidgetRefreshOption build() { return new DXWidgetRefreshOption(this); }
    }
}
