// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.ui.MUSView. The engine itself is not here.
package com.taobao.android.muise_sdk.ui;

public class MUSView extends android.widget.FrameLayout {
    public <T> T addOnAttachStateChangeListener(Object p0) { return null; }
    public void addSubView(android.view.View p0, Object p1) { }
    public void release(boolean p0) { }
    public void setFlutterView() { }
    public void setForeground(Object p0) { }
    public void setUiNodeTree(Object p0) { }
    /** The view's mount state: whether what is mounted must be mounted again. */
    public static class MountState {
        private boolean dirty = true;

        public boolean isDirty() { return dirty; }

        public void setDirty() { dirty = true; }

        public void unsetDirty() { dirty = false; }
    }

    private final MountState mountState = new MountState();
    private final android.graphics.Rect previousMountVisibleRect = new android.graphics.Rect();
    private boolean recycleWhenDetach;

    public MountState getMountState() { return mountState; }

    public boolean isMountStateDirty() { return mountState.isDirty(); }

    /** The visible rect of the last mount (empty until one ran). */
    public android.graphics.Rect getPreviousMountVisibleRectBounds() { return previousMountVisibleRect; }

    /**
     * Mounts the laid-out nodes: each node's content view is made (once) and added to this view; the visible rect is
     * kept as the last mount's (a null rect mounts all and keeps the rect as it was).
     */
    public void mount(UILayoutState state, android.graphics.Rect visibleRect, boolean isMounting, boolean mustMount) {
        if (state == null) return;
        for (UILayoutState.Entry e : state.getEntries()) {
            Object content = e.node.mount(getContext());
            if (content instanceof android.view.View) {
                android.view.View v = (android.view.View) content;
                if (v.getParent() == null) addView(v);
            }
        }
        if (visibleRect != null) previousMountVisibleRect.set(visibleRect);
    }

    public void setRecycleWhenDetach(boolean recycle) { this.recycleWhenDetach = recycle; }

    public boolean isRecycleWhenDetach() { return recycleWhenDetach; }

    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public MUSView(com.taobao.android.muise_sdk.MUSInstance p0) {
        super(p0.getContext());
        this.args = new Object[] {p0};
    }
}
