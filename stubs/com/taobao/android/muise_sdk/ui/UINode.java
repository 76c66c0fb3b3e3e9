// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.ui.UINode. The engine itself is not here.
package com.taobao.android.muise_sdk.ui;

public class UINode {
    private final java.util.Map<String, Object> attributes = new java.util.HashMap<>();
    private Object mountContent;

    /** The node's attribute by name, as the page set it. */
    public Object getAttribute(String name) { return attributes.get(name); }

    public void setAttribute(String name, Object value) {
        if (name != null) attributes.put(name, value);
    }

    /** The native content the node shows (its view), once made. */
    public Object getMountContent() { return mountContent; }

    /** Makes the node's content with the context (once) and answers it. */
    public Object mount(android.content.Context context) {
        if (mountContent == null && context != null) mountContent = onCreateMountContent(context);
        return mountContent;
    }

    /** Sends an event of the node to the page: there is no page engine, so it is logged. */
    public void fireEvent(String type, Object data) {
        android.util.Log.i("UINode", "event " + type + ": no page engine to receive it");
    }

    public com.taobao.android.muise_sdk.bridge.MUSInvokable getMethodInvoker(String p0) { return null; }
    protected void onUnmount(com.taobao.android.weex_framework.MUSDKInstance p0, Object p1) { }
    protected void onMount(com.taobao.android.weex_framework.MUSDKInstance p0, Object p1) { }
    protected void onMount(com.taobao.android.muise_sdk.MUSDKInstance p0, Object p1) { }
    protected void onUnmount(com.taobao.android.muise_sdk.MUSDKInstance p0, Object p1) { }
    public void dispatchMethod(String p0, Object p1) { }
    private Object attachedTree;
    private boolean rootNode;
    private boolean preallocated;
    private boolean active = true;
    private int nodeId = -1;
    private final java.util.List<UINode> children = new java.util.ArrayList<>();

    /** The tree (UINodeTree) this node is the root of, as the tree hands itself over. */
    public void setAttachedTree(Object tree) { this.attachedTree = tree; }

    @SuppressWarnings("unchecked")
    public <T> T getAttachedTree() { return (T) attachedTree; }

    /** Marks this node as the root of its tree. */
    public void setRootNode() { this.rootNode = true; }

    public boolean isRootNode() { return rootNode; }

    /** Makes the node's native content ahead of the first mount. */
    public void preallocate(android.content.Context context) {
        if (preallocated) return;
        preallocated = true;
        mount(context);
    }

    /**
     * Hands on the node's pending batch tasks; with no layout engine there are none, so the list
     * is left as it is.
     */
    public void collectBatchTasks(java.util.List<Runnable> tasks) { }

    /** Layout is the engine's work; with no engine the node is never measured. */
    public boolean isMeasured() { return false; }

    /** Layout size (no layout engine: 0). */
    public int getLayoutWidth() { return 0; }

    public int getLayoutHeight() { return 0; }

    /**
     * Puts this node and, in turn, its children into the layout state at their positions in the tree's coordinates
     * (the node's own offset is 0: no layout engine places it). A fill of a dirty state starts from an empty one.
     */
    public void updateLayoutState(UILayoutState state, int parentLeft, int parentTop) {
        if (state == null) return;
        if (rootNode && state.isDirty()) state.clear();
        state.add(this, parentLeft, parentTop);
        for (UINode c : children) c.updateLayoutState(state, parentLeft, parentTop);
    }

    /**
     * Draws the node into its host. With no layout engine the node has no size (0 by 0), so it draws nothing of its
     * own; its children are drawn in turn.
     */
    public void draw(MUSNodeHost host, android.graphics.Canvas canvas, int parentLeft, int parentTop, boolean append, float opacity) {
        for (UINode c : children) c.draw(host, canvas, parentLeft, parentTop, append, opacity);
    }

    /** Touch events go to the page engine, which is absent: not handled. */
    public boolean dispatchTouchEvent(android.view.MotionEvent event, android.view.View host) { return false; }

    public void activityResume() { active = true; }

    public void activityPause() { active = false; }

    public boolean isActive() { return active; }

    /** This node or, depth first, one of its children with the id; null when none has it. */
    public UINode findNodeById(int id) {
        if (nodeId == id) return this;
        for (UINode c : children) {
            UINode f = c.findNodeById(id);
            if (f != null) return f;
        }
        return null;
    }
    /** The node's laid-out bottom edge; there is no layout engine here, so 0. */
    public int getBottom() { return 0; }
    public android.graphics.Rect getGlobalVisibleRect() { return null; }
    /** The instance (page) the node belongs to: nodes are made by the engine, which is absent, so none. */
    public <T extends com.taobao.android.muise_sdk.MUSInstance> T getInstance() { return null; }
    /** The node's laid-out left edge; there is no layout engine here, so 0. */
    public int getLeft() { return 0; }
    public <T> T getNodeId() { return null; }
    private final UINodeInfo nodeInfo = new UINodeInfo();
    public UINodeInfo getNodeInfo() { return nodeInfo; }
    /** The node's laid-out right edge; there is no layout engine here, so 0. */
    public int getRight() { return 0; }
    /** The node's laid-out top edge; there is no layout engine here, so 0. */
    public int getTop() { return 0; }
    public boolean hasEvent(String p0) { return false; }
    public boolean isGenerated() { return false; }
    public void setAnimationHolder(Object p0) { }
    public void setOpacity(float p0) { nodeInfo.setOpacity(p0); }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public UINode() {
    }
    public UINode(int p0) {
        this.args = new Object[] {p0};
        this.nodeId = p0;
    }
    protected Object onCreateMountContent(android.content.Context p0) { return null; }
    public Object getNodeType() { return null; }
}
